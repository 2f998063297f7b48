/*
 * Shows job postings from a LinkedList of JobInfoBean in a ListView, one row per bean with its
 * title, hiring count, address and post time. Rows come from MySimpleAdapter's bindView with the
 * item_job layout. getView reads the ViewHolder from each row's tag, fills it and starts a shared
 * fade-in animation. setListView with isRean false attaches the adapter; with true it only
 * refreshes.
 */
package yun.adapter;

import adapter.MySimpleAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.R;

import java.util.LinkedList;

import widget.XListView;

import yun.bean.JobInfoBean;

public class Job_InfoAdapter extends MySimpleAdapter{
    /**
     * Set by setListView, false for an XListView and true for any other ListView; this class
     * attaches no click listener of its own.
     */
    public Boolean isItemPosition = false;
    private LinkedList<JobInfoBean> beans;
    private Animation animation;
    public Job_InfoAdapter(Context context, LinkedList<JobInfoBean> beans) {
        super(context);
        this.beans = beans;
        animation = AnimationUtils.loadAnimation(mContext, R.anim.gradually);
    }


    public void setListView(View obj, Boolean isRean){
        if(isRean){
            notifyDataSetChanged();
        }else{
            ListView listView;
            if (obj instanceof XListView){
                listView = (ListView) obj;
                listView.setFocusable(true);
                isItemPosition = false;
            }else{
                listView = (ListView) obj;
                isItemPosition =true;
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
        // Returns the boxed position, not the bean.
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
        JobInfoBean bean = beans.get(position);
        // String.valueOf turns a null title into the text "null" instead of throwing.
        holder.text_one.setText(String.valueOf(bean.getTitle()));
        // The hiring count follows a fixed label, so a count of 5 shows as "招聘人数：5".
        holder.text_two.setText("招聘人数："+ String.valueOf(bean.getHiring()));
        holder.text_three.setText("公司地址: "+ bean.getAddress());
        holder.text_time.setText(String.valueOf(bean.getAddTheTime()));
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
        holder.text_two= (TextView) view.findViewById(R.id.text_two);
        holder.text_three = (TextView) view.findViewById(R.id.text_three);
        holder.text_time = (TextView) view.findViewById(R.id.text_time);
        return holder;
    }
    public static class ViewHolder{
        TextView text_one;
        TextView text_two;
        TextView text_three;
        TextView text_time;
    }
}
