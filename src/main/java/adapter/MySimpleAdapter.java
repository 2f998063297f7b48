/*
 * Base list adapter: subclasses supply a layout resource and a holder factory, and bindView
 * inflates each row once, storing its holder as the view tag. close clears the context and
 * inflater, so it belongs after the last bindView that inflates.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import task.MyCloseable;

/**
 * 简单Adapter
 */
public abstract class MySimpleAdapter extends BaseAdapter implements MyCloseable {
    LayoutInflater mInflater;
    protected Context mContext;
    public Boolean isFirst = true;

    public MySimpleAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so subclasses needing item objects must override it.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 加载布局
     */
    public View bindView(View convertView, ViewGroup parent) {

        // Only a missing view is inflated; a recycled view comes back unchanged, its holder tag
        // already set.
        if (convertView == null) {
            convertView = mInflater.inflate(getResource(), parent, false);
            Object holder = createViewHolder(convertView);
            convertView.setTag(holder);
        }

        return convertView;
    }

    protected abstract Object createViewHolder(View convertView);

    protected abstract int getResource();

    @Override
    public void close() {
        mContext = null;
        mInflater = null;
        System.gc();
    }

}
