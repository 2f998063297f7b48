/*
 * Shows a list of car brands fetched from a server and opens the series screen for the brand a
 * user taps. onCreate binds the views, then starts a POST task whose callback parses the JSON
 * reply into BrandBean objects and hands them to loadAdapter. Building BrandsAdapter derives each
 * row's index letter and, through loadRightCharView, fills the side bar with the distinct letters
 * and adds a floating letter view to the window. onDestroy takes that view out of the window
 * again.
 */
package yun.model.select;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import task.GetDataByPostTask;

import yun.bean.BrandBean;
import yun.common.BaseActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 选择品牌
 * @ClassName: SelectBrand
 */
public class SelectBrand extends BaseActivity {

	/**
	 * Names and index letters are parallel arrays built once from the bean list, so index i in
	 * nicks, nicksFirst and brandBeans always refers to the same brand.
	 */
	class BrandsAdapter extends BaseAdapter implements SectionIndexer{
		
		private String [] nicks; 
		private String [] nicksFirst; 	
		private ArrayList<BrandBean> brandBeans = null;
		
		public BrandsAdapter(ArrayList<BrandBean> brandBeans) {
			this.brandBeans = brandBeans;
			this.nicks = new String[brandBeans.size()];
			this.nicksFirst = new String[nicks.length];
			for(int i=0;i<nicks.length;i++){
				nicks[i] = brandBeans.get(i).getBrandName();
				// The first character of the converted name is the row's index letter;
				// substring(0, 1) throws on an empty conversion result, so every brand name must
				// convert to at least one character.
				nicksFirst[i] = Tools.converterToFirstSpell(nicks[i]).substring(0, 1);
			}
			// The side bar is set up here, so it exists only once a non-empty brand list has
			// arrived.
			loadRightCharView(nicks);
		}

		@Override
	    public int getCount() {
	        return nicks.length;
	    }

	    @Override
	    public Object getItem(int position) {
	        return nicks[position];
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        final  String nickName = nicks[position];
	        ViewHolder viewHolder;
	        if(convertView == null){
	    		convertView = LayoutInflater.from(SelectBrand.this).inflate(R.layout.item_brand, null);
	    		viewHolder = new ViewHolder();
	    		viewHolder.tvCatalog = (TextView) convertView.findViewById(R.id.tvCatalog);
	    		viewHolder.tvNick = (TextView) convertView.findViewById(R.id.tvNick);
	    		viewHolder.layout_Catalog = (LinearLayout) convertView.findViewById(R.id.layout_Catalog);
	    		convertView.setTag(viewHolder);
	    	}else{
	    		viewHolder = (ViewHolder) convertView.getTag();
	    	}
	        
	        // Rows keep the server's order, so a header shows on row 0 and wherever the letter
	        // differs from the row above; with letters a, a, b the header appears on rows 0 and 2
	        // only.
	        String catalog = nicksFirst[position];
	        if (position == 0) {
	            viewHolder.layout_Catalog.setVisibility(View.VISIBLE);
	            viewHolder.tvCatalog.setText(catalog);
	        } else {
	            String lastCatalog = Tools.converterToFirstSpell(nicks[position - 1]).substring(0, 1);
	            // Both branches set the visibility because a recycled row view keeps whatever
	            // state the previous row left on it.
	            if (catalog.equals(lastCatalog)) {
	                viewHolder.layout_Catalog.setVisibility(View.GONE);
	            } else {
	                viewHolder.layout_Catalog.setVisibility(View.VISIBLE);
	                viewHolder.tvCatalog.setText(catalog);
	            }
	        }
	        viewHolder.tvNick.setText(nickName);
	        viewHolder.tvNick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for(int i=0;i<brandBeans.size();i++){
						// nickName was read from brandBeans.get(position), so this check succeeds
						// on the first pass and the bean at that position is passed on.
						if(nickName.equals(brandBeans.get(position).getBrandName())){
							skipNextActivity(brandBeans.get(position));
							break;
						}
					}
				}
			});
	        return convertView;
	    }
	    
	    class ViewHolder{
	    	TextView tvCatalog;
	    	TextView tvNick;
	    	LinearLayout layout_Catalog;
	    }

	    /** 获取catalog首次出现位置*/
	    @Override
	    public int getPositionForSection(int section) {
	        // Compares the upper-cased first letter of each converted name with the section
	        // character and returns the first matching row, or -1 when none matches; with letters
	        // a, b, b, section 'B' gives 1.
	        for (int i = 0; i < nicks.length; i++) {
					String l = Tools.converterToFirstSpell(nicks[i]).substring(0, 1);
	           char firstChar = l.toUpperCase().charAt(0);
	           if (firstChar == section) {
	                return i;
	           }
	        }
	       return -1;
	    }

	    @Override
	    public int getSectionForPosition(int arg0) {
	        return 0;
	    }

	    @Override
	    public Object[] getSections() {
	        return null;
	    }
		
	}
	
	@Override
	public int getSourseView() {
		return R.layout.select_brand_main;
	}
	
	private ListView list_brands = null;
	private SideBar sideBar;
    /**
     * Stays null until loadRightCharView adds it to the window, which is what onDestroy tests
     * before removing it.
     */
    private TextView mDialogText;
    private WindowManager mWindowManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView must run first, because the reply's path through loadAdapter and
		// loadRightCharView uses list_brands, sideBar and mWindowManager set there.
		initView();
		loadAllBrands();
	}
	
	private void initView(){
		list_brands = (ListView) findViewById(R.id.list_brands);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        text_center.setText(getString(R.string.allBrands));
	}
	
	/**加载品牌**/
	private void loadAllBrands(){
		Progress.onCreateDialog(R.string.progress_requestBrands);
		GetDataByPostTask task = new GetDataByPostTask(new task.Callback<Pair<String, String>>() {
			
			@Override
			public void onFinish(Pair<String, String> t) {
				Progress.onfinishDialog();
				
				// Only the second element of the reply pair is parsed, as a JSON array of
				// BrandBean.
				ArrayList<BrandBean> brandBeans = ParmsJson.stringToGson(t.second, new TypeToken<ArrayList<BrandBean>>(){}.getType());
				loadAdapter(brandBeans);
			}
		}, this);
		task.execute(Tools.getUrl("/pro_4/car_brand.php"));
	}
	
	/**加载适配器**/
	private void loadAdapter(ArrayList<BrandBean> brandBeans){
		// A null or empty result leaves the list without an adapter, so no side bar letters are
		// set and no floating view is added.
		if(brandBeans == null)
			return;
		if(brandBeans == null)
			return;
		if(brandBeans.size() <= 0)
			return;
		BrandsAdapter adapter = new BrandsAdapter(brandBeans);
		list_brands.setAdapter(adapter);
	}
	
	private void loadRightCharView(String[] tempArray){
		HashSet<String> set = new HashSet<String>();
        for (int i = 0; i < tempArray.length; i++) {
        	// Letters are upper-cased, the HashSet drops repeats and the sort orders the rest, so
        	// first letters c, a, c, b become the side bar string "ABC".
        	String temp = Tools.converterToFirstSpell(tempArray[i]).substring(0, 1).toUpperCase();
            set.add(temp);
        }
        String[] array = new String[set.size()];
        set.toArray(array);
        Arrays.sort(array, String.CASE_INSENSITIVE_ORDER);
        
        String tempStr = "";
        for(int i=0;i<array.length;i++){
        	tempStr = tempStr + array[i];
        }
        
        char[] needChar = tempStr.toCharArray();
        
        sideBar.init(needChar);
        sideBar.setListView(list_brands);
        mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.select_city_list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        // The floating letter view can take neither focus nor touches, so input still reaches the
        // list beneath it; it starts invisible and is handed to the side bar.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mDialogText, lp);
        sideBar.setTextView(mDialogText);
	}
	
	/**跳转到下个界面**/
	private void skipNextActivity(BrandBean brandBean){
		Intent intent = new Intent(this, SelectSeries.class);
		Bundle bundle = new Bundle();
		// BrandBean is sent as a Serializable extra under the key "brandBean", so the receiving
		// screen has to read that key.
		bundle.putSerializable("brandBean", brandBean);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		
		//移除当前Activity
		MG.getMg().mList.removeLast();
		// The index letter view was added to the window once the brands loaded.
		if (mDialogText != null) {
			mWindowManager.removeView(mDialogText);
		}
		super.onDestroy();
	}
	
}
