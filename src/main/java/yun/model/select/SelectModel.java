/*
 * Lists the car models of one series and hands the chosen model back to the screen that started
 * the selection. onCreate reads a serialized series from rootBundle, and loadAllModel posts its id
 * to a server script. The callback parses the JSON reply into ModelBean items, and loadAllSeries
 * binds them to the list. Tapping a row calls skipNextActivity, which sends the model, series and
 * brand to the handler registered under "allSelect" and finishes the three newest entries in MG's
 * shared list. onDestroy removes the last entry of that same list.
 */
package yun.model.select;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;

import task.Callback;
import task.GetDataByPostTask;

import yun.bean.ModelBean;
import yun.bean.SeriesBean;
import yun.common.BaseActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

public class SelectModel extends BaseActivity {
	private ListView list_series ;
	@Override
	public int getSourseView() {
		return R.layout.public_listview ;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a "seriesBean" in the bundle, no request is sent and the list stays empty,
		// though initView still runs.
		SeriesBean seriesBean = (SeriesBean) rootBundle.getSerializable("seriesBean") ;
		initView() ; 
		if(seriesBean != null){
			loadAllModel(seriesBean.getId()) ;
		}
	}
	private void initView(){
		list_series = (ListView) findViewById(R.id.public_listView2) ;
		text_center.setText(getString(R.string.allModel)) ;
		list_series.setVisibility(View.VISIBLE) ;
	}
	private void loadAllModel(int seriesId){
		// The dialog opened here is closed at the start of the callback, before the reply is
		// parsed.
		Progress.onCreateDialog(R.string.progress_requestSeries) ;
		// Each argument after the URL is a "name,value" string, so series 12 is sent as
		// "seriesId,12".
		new GetDataByPostTask(new Callback<Pair<String,String>>() {
			@Override
			public void onFinish(Pair<String, String> t) {
			    Progress.onfinishDialog() ; 
			    ArrayList<ModelBean> modelBeans = ParmsJson.stringToGson(t.second, new TypeToken<ArrayList<ModelBean>>() {}.getType());
			    // A null parse result becomes an empty list, so the adapter shows zero rows
			    // instead of failing on size().
			    if(modelBeans == null){
			    	modelBeans = new ArrayList<>() ;
			    }
			    loadAllSeries(modelBeans);
			}
		},this).execute(Tools.getUrl("/pro_4/car_model.php"),"seriesId,"+seriesId) ;
	}
	/**
	 * Despite its name, this binds the model list.
	 */
	private void loadAllSeries(final ArrayList<ModelBean> modelBeans){
		list_series.setAdapter(new BaseAdapter() {
			@SuppressLint("InflateParams") @Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder ; 
				// A row is inflated and its views are cached in a ViewHolder tag only when no
				// recycled view is offered; otherwise the cached holder is reused.
				if(convertView == null){
					convertView = LayoutInflater.from(SelectModel.this).inflate(R.layout.item_brand, null) ;
					viewHolder = new ViewHolder() ; 
					viewHolder.tvCatalog = (TextView) convertView.findViewById(R.id.tvCatalog) ; 
					viewHolder.tvNick = (TextView) convertView.findViewById(R.id.tvNick) ; 
					viewHolder.layout_Catalog = (LinearLayout) convertView.findViewById(R.id.layout_Catalog) ;
					convertView.setTag(viewHolder) ; 
				}else{
					viewHolder = (ViewHolder) convertView.getTag() ; 
				}
				viewHolder.tvNick.setText(modelBeans.get(position).getModel());
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				// getItemId returns 0 and getItem returns null for every position, so rows and
				// clicks read modelBeans by position.
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return modelBeans.size() ;
			}
		});
		list_series.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			   skipNextActivity(modelBeans.get(position));
			}
		});
	}
	// Sends the chosen model back and closes the selection screens
	private void skipNextActivity(ModelBean modelBean){
		// The result bundle carries the chosen model together with the series and brand taken from
		// this screen's rootBundle.
		Bundle bundle = new  Bundle() ; 
		bundle.putSerializable("modelBean", modelBean);
		bundle.putSerializable("seriesBean", rootBundle.getSerializable("seriesBean"));
		bundle.putSerializable("brandBean", rootBundle.getSerializable("brandBean"));
		Message msg = new Message() ;
		msg.setData(bundle);
		MG.getMg().getHandler("allSelect").sendMessage(msg);
		// Finishing indexes count-1, count-2 and count-3 closes the three newest entries; with 5
		// entries that is 4, 3 and 2. Fewer than three entries makes get throw
		// IndexOutOfBoundsException.
		final int count = MG.getMg().mList.size() ; 
		MG.getMg().mList.get(count-1).finish();
		MG.getMg().mList.get(count-2).finish();
		MG.getMg().mList.get(count-3).finish();
	}
	/**
	 * Caches the item_brand row views; only tvNick is written here.
	 */
	class ViewHolder {  
        TextView tvCatalog;
        TextView tvNick;
        LinearLayout layout_Catalog ; 
 }  
	@Override
	protected void onDestroy() {
		// Removes this screen's entry before the superclass teardown.
		MG.getMg().mList.removeLast() ;
		super.onDestroy() ; 
	}
}
