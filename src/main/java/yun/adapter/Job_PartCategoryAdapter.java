/*
 * Shows OfficeBean categories as icon-and-name cells in a grid. setGridView picks the mode. A
 * FixedItemGridView only gets this adapter. Any other GridView also gets 15dp vertical and 10dp
 * horizontal spacing and this adapter as its click listener. Taps then reach the OnItemClick
 * callback set through setOnItemClick as the cell position.
 */
package yun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviren.R;

import java.util.List;

import util.OnlyYouHelpMe;

import view.FixedItemGridView;

import yun.bean.OfficeBean;
import yun.common.ImgSort;

public class Job_PartCategoryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
    public ImgSort imgSort;
    private Context mContext;
    private List<OfficeBean> list;
    public Job_PartCategoryAdapter(Context mContext, List<OfficeBean> mlist) {
        this.list = mlist;
        this.mContext = mContext;
        imgSort = new ImgSort(mContext);
    }
    public void setGridView(View v) {
        // v must be a FixedItemGridView or a GridView; in the FixedItemGridView branch this method
        // sets no click listener, so taps there do not reach onItemFinish through it.
        if(v instanceof FixedItemGridView){
            FixedItemGridView grid_fix = (FixedItemGridView) v;
            grid_fix.setAdapter(this);
        }else{
            GridView grid_all = (GridView) v;
            grid_all.setVerticalSpacing(OnlyYouHelpMe.Dp2Px(mContext,15));
            grid_all.setHorizontalSpacing(OnlyYouHelpMe.Dp2Px(mContext,10));
            grid_all.setAdapter(this);
            grid_all.setOnItemClickListener(this);
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfficeBean bean = list.get(position);
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_icon_text, null);
        }
        ImageView icon = (ImageView) convertView.findViewById(cn.tordevio.R.id.logo);
        TextView text_title = (TextView) convertView.findViewById(R.id.text_title);
        //处理分割线
        int right = (int) (Math.floor(position/3)+1)*3;
        // A right-edge line is added except on the last cell of each row, which a recycled view
        // drops.
        if((right-1) != position){
            Drawable line = mContext.getResources().getDrawable(cn.tordevio.R.drawable.line2);
            // setCompoundDrawables draws a drawable at its own bounds, so without these bounds the
            // line would have no size and would not show.
            line.setBounds(0, 0, line.getMinimumWidth(), line.getMinimumHeight());
            text_title.setCompoundDrawables(null, null, line, null);
        }else{
            text_title.setCompoundDrawables(null, null, null, null);
        }
        imgSort.loadImageViews(bean.getClassPics(),icon, true);
        text_title.setText(bean.getOfficeName());
        return convertView;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        // getItem and getItemId return null and 0; onItemClick passes only the position, and the
        // callback must read list by that index.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if(onItemClick != null){
            onItemClick.onItemFinish(position);
        }
    }

    /**
     * Null until setOnItemClick is called; clicks before that are ignored.
     */
    private OnItemClick onItemClick;
    public void setOnItemClick(OnItemClick mOnItemClick){
        this.onItemClick = mOnItemClick;
    }
    public interface OnItemClick{
        void onItemFinish(int position);
    }
}
