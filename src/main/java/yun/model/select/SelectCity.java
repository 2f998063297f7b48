/*
 * Lets the user pick a city from a locally supplied list or from the current location, accepting
 * only cities the task reports as open. onCreate reads the city array from CityTask, builds the
 * list with ContactAdapter, which sorts that same array in place and derives index letters, and
 * sets up a side bar with a floating letter view. Choosing an open city saves it when it differs
 * from the stored one, notifies the "updateCity" handler and finishes; a closed city only shows a
 * notice dialog. A "location" handler refreshes the location text until finish removes it.
 */
package yun.model.select;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belviren.R;

import java.util.Arrays;
import java.util.HashSet;

import yun.common.Account;
import yun.common.BaseActivity;
import yun.main.MG;
import yun.task.CityTask;
import yun.util.Tools;

public class SelectCity extends BaseActivity {
	
	/**
	 * The adapter reorders the activity's nicks array and writes nicksFirst, so it must be built
	 * after nicks is loaded and after lvContact is assigned.
	 */
	class ContactAdapter extends BaseAdapter implements SectionIndexer,AdapterView.OnItemClickListener{
		
	    private Context mContext;
	    public ContactAdapter(Context mContext) {
	        this.mContext = mContext;
	        // Sorting in place before computing nicksFirst keeps both arrays aligned, and
	        // onItemClick later indexes the sorted array with the clicked position.
	        Arrays.sort(nicks, new PinyinComparator());
	        lvContact.setOnItemClickListener(this);
	        
	        nicksFirst = new String[nicks.length];
	        for(int i=0;i<nicksFirst.length;i++){
	        	nicksFirst[i] = Tools.converterToFirstSpell(nicks[i]).substring(0, 1);
	        }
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
	    public View getView(int position, View convertView, ViewGroup parent) {
	        String nickName = nicks[position];
	        ViewHolder viewHolder;
	        if(convertView == null){
	    		convertView = LayoutInflater.from(mContext).inflate(R.layout.select_city_item, null);
	    		viewHolder = new ViewHolder();
	    		viewHolder.tvCatalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
	    		viewHolder.tvNick = (TextView) convertView.findViewById(R.id.contactitem_nick);
	    		convertView.setTag(viewHolder);
	    	}else{
	    		viewHolder = (ViewHolder) convertView.getTag();
	    	}
	        
	        // A header shows on row 0 and wherever the letter differs from the row above; both
	        // branches set visibility because recycled row views keep the previous row's state.
	        String catalog = nicksFirst[position];
	        if (position == 0) {
	            viewHolder.tvCatalog.setVisibility(View.VISIBLE);
	            viewHolder.tvCatalog.setText(catalog);
	        } else {
	            String lastCatalog = Tools.converterToFirstSpell(nicks[position - 1]).substring(0, 1);
	            if (catalog.equals(lastCatalog)) {
	                viewHolder.tvCatalog.setVisibility(View.GONE);
	            } else {
	                viewHolder.tvCatalog.setVisibility(View.VISIBLE);
	                viewHolder.tvCatalog.setText(catalog);
	            }
	        }
	        viewHolder.tvNick.setText(nickName);
	        return convertView;
	    }
	    
	    class ViewHolder{
	    	TextView tvCatalog;
	    	TextView tvNick;
	    }

	    /** 获取catalog首次出现位置*/
	    @Override
	    public int getPositionForSection(int section) {
	        // Returns the first row whose upper-cased converted first letter equals the section
	        // character, or -1; with letters s, b, s, section 'S' returns 0.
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

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A closed city only brings up the notice dialog, and the screen stays open.
			if(!cityTask.askIsOpen(nicks[position])){ //如果没有
            	createDialog(nicks[position]);
            }else{ //如果有开放城市
            	
            	// Saving and notifying happen only for a different city; picking the current one
            	// just finishes.
            	if(!nicks[position].equals(Account.getCityName())){
                	Account.saveCity(nicks[position]);
                	MG.getMg().getHandler("updateCity").sendEmptyMessage(1);
            	}
            	
    	        finish();
            }
		}
	}

	private ListView lvContact;
	/**
	 * Filled from CityTask in onCreate and then reordered by the adapter's sort.
	 */
	private String [] nicks; 
	private String [] nicksFirst; 
	
	@Override
	public int getSourseView() {
		return R.layout.select_city_main;
	}
	
	private TextView text_current_location;
    private SideBar indexBar;
    private TextView mDialogText;
    private WindowManager mWindowManager;
    private CityTask cityTask;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On an empty or null city array the method closes this dialog and returns early, so no
		// handler is registered.
		Progress.onCreateDialog(R.string.progress_request);
		
        // The window manager is fetched before findView because findView adds the floating letter
        // view through it.
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        cityTask = new CityTask(this);
        nicks = cityTask.getCityArray();
        if(nicks == null || nicks.length <= 0) {
        	Progress.onfinishDialog();
        	return ;
        }
        findView();  
        showMyCity();
        
        // Any message to this handler repeats showMyCity, which fills in the location text once a
        // location is available.
        MG.getMg().setHandler("location", new Handler(){
        	@Override
        	public void handleMessage(Message msg) {
        		super.handleMessage(msg);
        		showMyCity();
        	}
        });
        
        Progress.onfinishDialog();
	}
	
	private void showMyCity(){
		// Without a location yet, the location client is started and the text is left unchanged.
		if(MG.getMg().getPoiLocation() != null){
			text_current_location.setText(MG.getMg().getPoiLocation().getCity());
		}else{
		    MG.getMg().getmLocClient().start();
		}
	}
	
    private void findView(){
    	text_current_location = (TextView) findViewById(R.id.text_current_location);
    	text_current_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens while no location city is shown.
				if(TextUtils.isEmpty(text_current_location.getText())){
					return;
				}
				
				if(!cityTask.askIsOpen(text_current_location.getText().toString())){
	            	createDialog(text_current_location.getText().toString());
	            	return;
	            }else{
                	
	            	if(!text_current_location.getText().toString().equals(Account.getCityName())){
	                	Account.saveCity(text_current_location.getText().toString());
	                	MG.getMg().getHandler("updateCity").sendEmptyMessage(1);
	            	}
	            	
	    	        finish();
	            }
	    		}
    	});
    	
    	
        lvContact = (ListView) findViewById(R.id.lvContact);
        // The adapter is created after lvContact is assigned because its constructor registers
        // itself as that list's item click listener.
        lvContact.setAdapter(new ContactAdapter(this));
        
        indexBar = (SideBar) findViewById(R.id.sideBar);
        indexBar.init(getNeedChar());
        indexBar.setListView(lvContact);
        // The floating view starts invisible, can take neither focus nor touches, and is passed to
        // the side bar; onDestroy removes it from the window.
        mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.select_city_list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mDialogText, lp);
        indexBar.setTextView(mDialogText);
    }
    
	/**获取索引数组**/
	private char[] getNeedChar() {
		// Letters are kept as converted, without upper-casing; the HashSet drops repeats and the
		// case-insensitive sort orders them, so letters s, b, s, g give "bgs".
		HashSet<String> set = new HashSet<String>();
        for (int i = 0; i < nicks.length; i++) {
        	String temp = Tools.converterToFirstSpell(nicks[i]).substring(0, 1);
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
        
        return needChar;
	}
	
	private void createDialog(String cityName){
        // The message is the city name directly followed by the not-open text, and the only button
        // just dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.city_notice)).setMessage(cityName+getResources().getString(R.string.city_noopen)).setPositiveButton(getResources().getString(R.string.city_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
	
	@Override
	public void finish() {
		// Every finish call goes through here, from both the list and the location text, so the
		// "location" handler does not outlive the screen.
		MG.getMg().getHD().remove("location");
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// The index letter view was added to the window in findView.
		if (mDialogText != null) {
			mWindowManager.removeView(mDialogText);
		}
		super.onDestroy();
	}
	
}
