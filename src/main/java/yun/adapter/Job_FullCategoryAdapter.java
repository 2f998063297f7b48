/*
 * Lists OfficeBean categories in a ListView, each row showing the category name above a
 * FixedItemGridView of its child entries. For every row, getView hands that row's grid to
 * setChildAdapter, which builds a new anonymous adapter over the category's child list plus a
 * click listener. A tap on a child cell reports the parent row index and the child cell index to
 * the OnItemClick callback set through setOnItemClick, if one is set.
 */
package yun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belviren.R;

import java.util.ArrayList;
import java.util.List;

import view.FixedItemGridView;

import yun.bean.OfficeBean;
import yun.common.ImgSort;

public class Job_FullCategoryAdapter extends BaseAdapter {
    public ImgSort imgSort;
    private Context mContext;
    private List<OfficeBean> list;
    public Job_FullCategoryAdapter(Context mContext, List<OfficeBean> mlist) {
        this.list = mlist;
        this.mContext = mContext;
        imgSort = new ImgSort(mContext);
    }
    /**
     * Despite the method name, v must be a ListView, or the cast fails.
     */
    public void setGridView(View v) {
        ListView listView = (ListView) v;
        listView.setAdapter(this);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text_grid, null);
        }
        TextView text_title = (TextView) convertView.findViewById(R.id.text_title);
        FixedItemGridView grid_fix = (FixedItemGridView) convertView.findViewById(R.id.grid_fix);

        // setChildAdapter empties a recycled row's grid for a null or empty child list.
        text_title.setText(list.get(position).getOfficeName());
        setChildAdapter(position,grid_fix);
        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        // getItem and getItemId return null and 0 for every row; all data is read from list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    private void setChildAdapter(final int position, FixedItemGridView view){
        if(list.get(position).getChild() == null || list.get(position).getChild().size()==0){
                view.setAdapter(null);
                return;
        }else{
            // Captured by the child adapter, which reads icons and names from this list by child
            // index.
            final ArrayList<OfficeBean.Child> bean = list.get(position).getChild();
            view.setAdapter(new BaseAdapter() {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_icon_text, null);
                    }

                    ImageView icon = (ImageView) convertView.findViewById(cn.tordevio.R.id.logo);
                    TextView text_title = (TextView) convertView.findViewById(R.id.text_title);
                    //处理分割线
                    int right = (int) (Math.floor(position/3)+1)*3;
                    if((right-1) != position){
                        convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    }else{
                        convertView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                    }
                    imgSort.loadImageViews(bean.get(position).getClassPics(),icon, true);
                    text_title.setText(bean.get(position).getOfficeName());
                    return convertView;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public int getCount() {
                    return bean.size();
                }
            });
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int childPosition, long arg3) {
                    // Here position is the outer row index captured by setChildAdapter, not the
                    // child adapter's getView parameter, so a tap on the second child of row 2
                    // reports (2, 1).
                    if(onItemClick != null){
                        onItemClick.onItemFinish(position,childPosition);
                    }
                }
            });
        }
    }

    /**
     * Null until setOnItemClick is called; child taps before that are ignored.
     */
    private OnItemClick onItemClick;
    public void setOnItemClick(OnItemClick mOnItemClick){
        this.onItemClick = mOnItemClick;
    }
    public interface OnItemClick{
        void onItemFinish(int parentPosition,int chlidPosition);
    }
}
