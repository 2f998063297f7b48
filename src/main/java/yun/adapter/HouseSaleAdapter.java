/*
 * Shows house-sale entries from a LinkedList of HouseSDetilbBean in a ListView and opens a detail
 * screen on tap. Rows come from MySimpleAdapter's bindView with the layout from getResource.
 * getView reads the ViewHolder from the row's tag, fills it from the bean at the same index and
 * plays a shared fade-in animation. setListView must first run with isRean false to attach the
 * adapter and click listener; later calls with true only refresh rows after the list changes.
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

import yun.bean.HouseSDetilbBean;
import yun.common.ImgSort;
import yun.details.House_NewDetails;

public class HouseSaleAdapter extends MySimpleAdapter implements AdapterView.OnItemClickListener {
    public Boolean isItemPosition = false;
    private ImgSort imageSort;
    private LinkedList<HouseSDetilbBean> beans;
    /**
     * Loaded once in the constructor and reused; getView starts this same instance on every row it
     * returns.
     */
    private Animation animation;
    public HouseSaleAdapter(Context context, LinkedList<HouseSDetilbBean> beans) {
        super(context);
        imageSort = new ImgSort(context);
        this.beans = beans;
        animation = AnimationUtils.loadAnimation(mContext, R.anim.gradually);
    }


    /**
     * isRean true only calls notifyDataSetChanged, so an earlier call with false must already have
     * attached the list view; obj must be a ListView or the cast fails.
     */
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
            listView.setFocusable(false);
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
        // Returns the boxed position, not the bean; code that needs data indexes beans directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View result = bindView(convertView, parent);
        ViewHolder holder = (ViewHolder) result.getTag();
        HouseSDetilbBean map = beans.get(position);
        //加载图片
        imageSort.loadImageViews(map.getSmallPics(), holder.logo, true);
        holder.first.setText(map.getTitle());
        // A sale price of 0 shows the price_meet string; any other value is shown with the 万元
        // suffix, so 120 becomes "120万元".
        holder.second.setText(map.getSalePrice() == 0 ? mContext.getString(R.string.price_meet) : String.valueOf(map.getSalePrice()) + "万元");
        holder.third.setText(mContext.getString(R.string.address)+ map.getAddress());
        // Builds the layout text as room count, shi label, hall count and ting label, so shi 3 and
        // ting 2 give "3" + shi + "2" + ting.
        StringBuilder builder = new StringBuilder();
        builder.append(String.valueOf(map.getShi()));
        builder.append(mContext.getString(R.string.shi));
        builder.append(String.valueOf(map.getTing()));
        builder.append(mContext.getString(R.string.ting));
        holder.text_config.setText(builder);
        result.startAnimation(animation);
        return result;
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // For an XListView (isItemPosition false) the clicked position is reduced by one before
        // beans is indexed, so clicked position 1 reads beans.get(0); for a plain ListView the
        // position is used as is.
        if(!isItemPosition){
            position = position -1;
        }
        Intent it = new Intent(mContext, House_NewDetails.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", beans.get(position).getId());
        bundle.putString("title", mContext.getString(R.string.detailsInfo));
        bundle.putInt("module", 11);
        it.putExtras(bundle);
        mContext.startActivity(it);
    }

    @Override
    protected int getResource() {
        return R.layout.item_rent_house;
    }

    @Override
    protected Object createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.logo = (ImageView) view.findViewById(cn.tordevio.R.id.logo);
        holder.first = (TextView) view.findViewById(R.id.first);
        holder.second = (TextView) view.findViewById(R.id.second);
        holder.third = (TextView) view.findViewById(R.id.third);
        holder.text_config = (TextView) view.findViewById(R.id.text_config);
        return holder;
    }
    public static class ViewHolder{
        ImageView logo;
        TextView first;
        TextView second;
        TextView third;
        TextView text_config;
    }
}
