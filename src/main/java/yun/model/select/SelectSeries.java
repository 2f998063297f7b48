/*
 * Lists the series of one car brand and opens the model list for the chosen series. onCreate reads
 * a serialized brand from rootBundle, and the int overload of loadAllSeries posts its id to a
 * server script. The callback parses the JSON reply into SeriesBean items and passes them through
 * loadAdapter to the list overload, which binds them and handles taps. skipNextActivity starts
 * SelectModel with the series and the brand. onDestroy removes the last entry of MG's shared list.
 */
package yun.model.select;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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

import yun.bean.BrandBean;
import yun.bean.SeriesBean;
import yun.common.BaseActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

public class SelectSeries extends BaseActivity {
	private ListView list_series ;
	@Override
	public int getSourseView() {
		return R.layout.public_listview ;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a "brandBean" in the bundle, no request is sent and the list stays empty.
		BrandBean brandBean = (BrandBean) rootBundle.getSerializable("brandBean") ; 
		initView() ; 
		if(brandBean != null){
			loadAllSeries(brandBean.getId()) ;
		}
	}
	private void initView(){
		list_series = (ListView) findViewById(R.id.public_listView2) ;
		text_center.setText(getString(R.string.allSeries)) ;
		list_series.setVisibility(View.VISIBLE) ;
	}
	/**
	 * Fetches the data; the ArrayList overload below binds it.
	 */
	private void loadAllSeries(int brandId){
		Progress.onCreateDialog(R.string.progress_requestSeries) ;
		// Brand 7 is sent as "brandId,7".
		new GetDataByPostTask(new Callback<Pair<String,String>>() {
			@Override
			public void onFinish(Pair<String, String> t) {
			    Progress.onfinishDialog() ; 
			    ArrayList<SeriesBean> seriesBeans = ParmsJson.stringToGson(t.second, new TypeToken<ArrayList<SeriesBean>>() {}.getType());
			    loadAdapter(seriesBeans);
			}
		},this).execute(Tools.getUrl("/pro_4/car_series.php"),"brandId,"+brandId) ;
	}
	private void loadAdapter(final ArrayList<SeriesBean> seriesBeans){
		// A null parse result leaves the list without any adapter; SelectModel shows an empty list
		// in that case instead.
		if(seriesBeans!=null)loadAllSeries(seriesBeans);
	}
	private void loadAllSeries(final ArrayList<SeriesBean> seriesBeans){
		list_series.setAdapter(new BaseAdapter() {
			@SuppressLint("InflateParams") @Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder ; 
				// A view is inflated only when none is recycled; otherwise the cached ViewHolder
				// is reused.
				if(convertView == null){
					convertView = LayoutInflater.from(SelectSeries.this).inflate(R.layout.item_brand, null) ;
					viewHolder = new ViewHolder() ; 
					viewHolder.tvCatalog = (TextView) convertView.findViewById(R.id.tvCatalog) ; 
					viewHolder.tvNick = (TextView) convertView.findViewById(R.id.tvNick) ; 
					viewHolder.layout_Catalog = (LinearLayout) convertView.findViewById(R.id.layout_Catalog) ;
					convertView.setTag(viewHolder) ; 
				}else{
					viewHolder = (ViewHolder) convertView.getTag() ; 
				}
				viewHolder.tvNick.setText(seriesBeans.get(position).getSeries());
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
				return seriesBeans.size() ;
			}
		});
		list_series.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			   skipNextActivity(seriesBeans.get(position));
			}
		});
	}
	/**
	 * The brand is passed along so that SelectModel can include it in its own result.
	 */
	private void skipNextActivity(SeriesBean seriesBean){
		Intent intent  = new Intent(this,SelectModel.class) ;
		Bundle bundle = new  Bundle() ; 
		bundle.putSerializable("seriesBean", seriesBean);
		bundle.putSerializable("brandBean", rootBundle.getSerializable("brandBean"));
		intent.putExtras(bundle);
		// This screen stays open; the selection path in SelectModel later finishes the three
		// newest entries of MG's list.
		startActivity(intent);
	}
	class ViewHolder {  
        TextView tvCatalog;
        TextView tvNick;
        LinearLayout layout_Catalog ; 
 }  
	@Override
	protected void onDestroy() {
		// Removes the newest entry of the shared list before the superclass teardown.
		MG.getMg().mList.removeLast() ;
		super.onDestroy() ; 
	}
}
