/*
 * Shows résumé entries from a LinkedList of ResumeBean in a ListView, using the same item_job row
 * layout as the job list. getView builds three summary lines from each bean: personal details; job
 * type, education, experience and pay; and the desired work area. It sets those lines in black and
 * adds the post time. Row views come from MySimpleAdapter's bindView and carry a ViewHolder in
 * their tag. setListView attaches the adapter with isRean false and only refreshes with true.
 */
package yun.adapter;

import adapter.MySimpleAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.R;

import java.util.LinkedList;

import widget.XListView;

import yun.bean.ResumeBean;
import yun.util.Tools;

public class Job_ResumeInfoAdapter extends MySimpleAdapter {
    public Boolean isItemPosition = false;
    private LinkedList<ResumeBean> beans;
    private Animation animation;

    public Job_ResumeInfoAdapter(Context context, LinkedList<ResumeBean> beans) {
        super(context);
        this.beans = beans;
        animation = AnimationUtils.loadAnimation(mContext, R.anim.gradually);
    }


    public void setListView(View obj, Boolean isRean) {
        if (isRean) {
            notifyDataSetChanged();
        } else {
            ListView listView;
            if (obj instanceof XListView) {
                listView = (ListView) obj;
                listView.setFocusable(true);
                isItemPosition = false;
            } else {
                listView = (ListView) obj;
                isItemPosition = true;
            }
            listView.setDivider(mContext.getResources().getDrawable(R.drawable.line));
            listView.setAdapter(this);
        }
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = bindView(convertView, parent);// 使用公用方法取得相应的View对象并做初始化
        ViewHolder holder = (ViewHolder) result.getTag();
        ResumeBean bean = beans.get(position);
        // Fields are joined with three spaces, so a name, sex 1, age 28 and a job name give name +
        // "   男   28岁   " + job name; any sex value other than 1 shows 女.
        StringBuilder sb1 = new StringBuilder(bean.getName());
        sb1.append("   ");
        sb1.append(bean.getSex() == 1 ? "男" : "女");
        sb1.append("   ");
        sb1.append(bean.getAge());
        sb1.append("岁");
        sb1.append("   ");
        sb1.append(bean.getJobName());

        // isfull 0 gives the 兼职 label; any other value gives the 全职 label.
        StringBuilder sb2 = new StringBuilder(bean.getIsfull() == 0 ? "兼职" : "全职");
        sb2.append("   ");
        sb2.append(Tools.getStudyName(bean.getStudy()));
        sb2.append("   ");
        // Work years are added only when isfull is exactly 1, so a value such as 2 gets the 全职
        // label with no work-years field.
        if (bean.getIsfull() == 1) {
            sb2.append(Tools.getworkYearName(bean.getWorkYear()));
            sb2.append("   ");
        }

        // Pay comes last, after education for part-time entries and after work years for isfull 1.
        sb2.append(bean.getMoney());

        StringBuilder sb3 = new StringBuilder("期望工作地点:");
        sb3.append(bean.getWordArea());

        holder.text_one.setText(sb1);
        // Colors are set on every bind, so a recycled row always shows black text.
        holder.text_one.setTextColor(Color.parseColor("#000000"));

        holder.text_two.setText(sb2);
        holder.text_two.setTextColor(Color.parseColor("#000000"));

        holder.text_three.setText(sb3);
        holder.text_three.setTextColor(Color.parseColor("#000000"));

        holder.text_time.setText(bean.getAddTheTime());

        result.startAnimation(animation);
        return result;
    }

    @Override
    protected int getResource() {
        return R.layout.item_job;
    }

    @Override
    protected Object createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.text_one = (TextView) view.findViewById(R.id.text_one);
        holder.text_two = (TextView) view.findViewById(R.id.text_two);
        holder.text_three = (TextView) view.findViewById(R.id.text_three);
        holder.text_time = (TextView) view.findViewById(R.id.text_time);
        return holder;
    }

    public static class ViewHolder {
        TextView text_one;
        TextView text_two;
        TextView text_three;
        TextView text_time;
    }
}
