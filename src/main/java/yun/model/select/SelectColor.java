/*
 * Fetches car colours from the server, shows each colour name in a list and hands the tapped
 * ColorBean back through a message. The POST task's callback parses the JSON reply, and
 * loadAllColor installs an adapter and a click listener over that same list. A tap puts the bean
 * in a Bundle, sends it to the "selectColor" handler and finishes the last entry of mList.
 */
package yun.model.select;

import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;

import task.GetDataByPostTask;

import yun.bean.ColorBean;
import yun.common.BaseActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 选择颜色
 * @ClassName: SelectColor
 */
public class SelectColor extends BaseActivity {

	@Override
	public int getSourseView() {
		return R.layout.public_listview;
	}
	
	private ListView list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		loadData();
	}
	
	private void initView(){
		list = (ListView) findViewById(R.id.public_listView2);
		text_center.setText(getString(R.string.selectColor));
		list.setVisibility(View.VISIBLE);
	}
	
	private void loadData(){
		Progress.onCreateDialog(R.string.loading_data);
		GetDataByPostTask task = new GetDataByPostTask(new task.Callback<Pair<String, String>>() {
			@Override
			public void onFinish(Pair<String, String> t) {
				Progress.onfinishDialog();
				
				ArrayList<ColorBean> colorBeans = ParmsJson.stringToGson(t.second, new TypeToken<ArrayList<ColorBean>>(){}.getType());
				// A null parse result becomes an empty list, so the screen shows no rows instead
				// of failing in getCount.
				if(colorBeans == null)
					colorBeans = new ArrayList<ColorBean>();
				loadAllColor(colorBeans);
			}
		}, this);
		task.execute(Tools.getUrl("/pro_4/car_color.php"));
	}
	
	/**加载车颜色**/
	private void loadAllColor(final ArrayList<ColorBean> colorBeans){
		// The adapter and the click listener both capture colorBeans, so row i and click position
		// i refer to the same bean.
		list.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				if(convertView == null){
					// Reuses the brand row layout; only the name text is filled, so the header
					// part looks as the layout defines it.
					convertView = LayoutInflater.from(SelectColor.this).inflate(R.layout.item_brand, null);
					viewHolder = new ViewHolder();
					viewHolder.tvCatalog = (TextView) convertView.findViewById(R.id.tvCatalog);
					viewHolder.tvNick = (TextView) convertView.findViewById(R.id.tvNick);
					viewHolder.layout_Catalog = (LinearLayout) convertView.findViewById(R.id.layout_Catalog);
					convertView.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder) convertView.getTag();
				}
				
				viewHolder.tvNick.setText(colorBeans.get(position).getColor());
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
				return colorBeans.size();
			}
		});
		
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				skipNextActivity(colorBeans.get(position));
			}
		});
	}
	
	class ViewHolder{
    	TextView tvCatalog;
    	TextView tvNick;
    	LinearLayout layout_Catalog;
    }
	
	/**回传所选颜色**/
	private void skipNextActivity(ColorBean colorBean){
		
		Bundle bundle = new Bundle();
		// The bean is sent as a Serializable under the key "colorBean", so the receiving handler
		// has to read that key.
		bundle.putSerializable("colorBean", colorBean);
		Message msg = new Message();
		msg.setData(bundle);
		// The message goes out before the finish call below.
		MG.getMg().getHandler("selectColor").sendMessage(msg);
		
		MG.getMg().mList.get(MG.getMg().mList.size()-1).finish();
	}

}
