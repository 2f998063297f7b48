/*
 * Shows lottery entries from a LinkedList of BusinessBean in a ListView, each row with a small
 * image, title and description, and opens the lottery detail screen on tap. Rows come from
 * MySimpleAdapter's bindView with the item_lottery layout and get their ViewHolder from the row's
 * tag. setListView with isRean false attaches the adapter and sets it as the click listener; with
 * true it only refreshes. A tap first checks the login state held by MG, and a logged-out user
 * goes to the login screen instead.
 */
package yun.adapter;

import adapter.MySimpleAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.R;

import java.util.LinkedList;

import widget.XListView;

import yun.bean.BusinessBean;
import yun.common.ImgSort;
import yun.details.LotteryDetails;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.util.Tools;

/**
 * 抽奖 Business Adapter
 */
public class LotteryBusinessAdapter extends MySimpleAdapter implements AdapterView.OnItemClickListener {
    /**
     * False when attached to an XListView, which makes onItemClick subtract one from the clicked
     * position.
     */
    public Boolean isItemPosition = false;
    private ImgSort imageSort;
    private LinkedList<BusinessBean> beans;
    private Animation animation;

    public LotteryBusinessAdapter(Context context, LinkedList<BusinessBean> beans) {
        super(context);
        imageSort = new ImgSort(context);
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
            listView.setOnItemClickListener(this);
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
        BusinessBean map = beans.get(position);
        imageSort.loadImageViews(map.getSmallPic(), holder.logo, true);
        holder.title.setText(map.getTitle());
        holder.first.setText(map.getDescribe());
        result.startAnimation(animation);
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (!isItemPosition) {
            // The shift happens before the login check but only matters on the logged-in path,
            // where position 1 on an XListView reads beans.get(0).
            position = position - 1;
        }
        if (!MG.getMg().getIsLogIn()) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            Intent it = new Intent(mContext, LotteryDetails.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", beans.get(position).getTitle());
            // Builds a query-style string, so id 42 and user id 7 give
            // "lotteryId=42&user=7&device=1".
            bundle.putString("params", "lotteryId=" + beans.get(position).getId()  + "&user=" + MG.getMg().getUserId_2() + "&device=1");
            bundle.putInt("type", 15);
            // The detail screen also receives the lucky_detail URL from Tools.getUrl, type 15,
            // isGet false and the lottery id as a separate int.
            bundle.putString("url", Tools.getUrl("/lottery/lucky_detail.php"));
            bundle.putBoolean("isGet", false);
            bundle.putInt("lotteryId", beans.get(position).getId());
            mContext.startActivity(it.putExtras(bundle));
        }
    }

    @Override
    protected int getResource() {
        return R.layout.item_lottery;
    }

    @Override
    protected Object createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        // logo uses the cn.tordevio R class, while first and title use com.belviren's.
        holder.logo = (ImageView) view.findViewById(cn.tordevio.R.id.logo);
        holder.first = (TextView) view.findViewById(R.id.first);
        holder.title = (TextView) view.findViewById(R.id.title);
        return holder;
    }

    public static class ViewHolder {
        ImageView logo;
        TextView title;
        TextView first;
    }
}
