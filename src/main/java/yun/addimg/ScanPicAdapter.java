/*
 * Shows a grid of local pictures and uploads each one the first time its cell is drawn. Upload
 * state is shared through two static collections: picState holds one PicPostHelpBean per path with
 * state 0, 1 or 2, and sendResult maps a path to the info the server returned, or to null after a
 * failure. getView reads picState to set the progress bar and title, and calls startPost for paths
 * that are new or in state 0. The post callback calls setStateByPath, which updates picState,
 * sendResult and the row already stored in views. Because both collections are static, entries
 * outlive any one adapter instance. Tapping a cell opens ShowBigPictureMultiple on the whole list.
 */
package yun.addimg;

import adapter.MySimpleAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import model.phototview.Tools_ShowPicBean;

import task.Callback;
import task.PostImage2;

import util.OnlyYouHelpMe;

import yun.bean.BaseBean;
import yun.bean.PicPostHelpBean;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

public class ScanPicAdapter extends MySimpleAdapter implements AdapterView.OnItemClickListener{

	/**
	 * Backing list read by getCount, getView and onItemClick. The delete button removes from this
	 * same list object, so the caller's list shrinks too.
	 */
	private ArrayList<String> allPicPath;//当前图片的路径
	/**
	 * Shared by every instance. Each lookup stops at the first entry whose path matches, so only
	 * the first entry for a path is ever read or changed.
	 */
	public static ArrayList<PicPostHelpBean> picState = new ArrayList<PicPostHelpBean>();//图片是否加载完毕的集合
	/**
	 * A key mapped to null marks a failed upload. A missing key means no result has arrived, or
	 * the picture was deleted.
	 */
	public static HashMap<String, String> sendResult = new HashMap<String, String>();//图片发送之后的集合
	
	/**
	 * Each hasSends row is read as {path, info} and needs at least two elements. Its path is
	 * recorded as uploaded (state 2) and its info is stored, so getView shows it without posting.
	 * A null or empty hasSends adds nothing. Rows are appended without checking picState for the
	 * same path.
	 */
	public ScanPicAdapter(Context context, ArrayList<String> allPicPath,String[][] hasSends) {
		super(context);
		if (hasSends != null && hasSends.length>0) {
			for (int i = 0; i < hasSends.length; i++) {
				PicPostHelpBean picPostHelpBean = new PicPostHelpBean();
				picPostHelpBean.setPicPath(hasSends[i][0]);
				picPostHelpBean.setPostState(2);
				sendResult.put(hasSends[i][0], hasSends[i][1]);
				picState.add(picPostHelpBean);
			}
			
		}
		this.allPicPath = allPicPath;
	}
	
	/**
	 * 设置gridView。
	 */
	public void setGridView(View view){
		// Anything that is not an AdapterView, including null, is ignored.
		if (view instanceof AdapterView<?>) {
			@SuppressWarnings("unchecked")
			AdapterView<ListAdapter> gridView = (AdapterView<ListAdapter>) view;
			gridView.setAdapter(this);
			gridView.setOnItemClickListener(this);
		}
		
	}
	
	// 选中的个数
	@Override
	public int getCount() {
		return allPicPath.size();
	}
	
	/**
	 * Row views indexed by position, so setStateByPath can update a single row after an upload
	 * finishes without rebinding the whole grid.
	 */
	public View[] views = new View[10];
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The view returned by bindView must carry a ViewHolder tag, or the cast below throws.
		View view = bindView(convertView, parent);
		final ViewHolder viewHolder = (ViewHolder) view.getTag();
		// Thumbnails are shared through MainCamera's cache, keyed by path. A SoftReference whose
		// bitmap has been reclaimed counts as a miss.
		SoftReference<Bitmap> bitmapRef = MainCamera.allSmallPreview.get(allPicPath.get(position));
		if (bitmapRef != null && bitmapRef.get() != null) {
			viewHolder.small_preview.setImageBitmap(bitmapRef.get());
		}else {
			// A cache miss decodes the bitmap, caches it and sets it on small_preview.
			Bitmap btmpSource = OnlyYouHelpMe.readSecifiedSizeImg(allPicPath.get(position), 70, 70*70);
			bitmapRef = new SoftReference<Bitmap>(btmpSource);
			MainCamera.allSmallPreview.put(allPicPath.get(position), bitmapRef);
			viewHolder.small_preview.setImageBitmap(btmpSource);
		}
		
		// The listener captures this row's position. Deleting drops the path's result and its
		// first picState entry, then removes the path from allPicPath and redraws, which rebinds
		// later rows at their new positions.
		viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if (sendResult.containsKey(allPicPath.get(position))) {
					sendResult.remove(allPicPath.get(position));
				}
				
				for (int i = 0; i < picState.size(); i++) {
					if (allPicPath.get(position).equals(picState.get(i).getPicPath())) {
						picState.remove(i);
						break;
					}
				}
				
				allPicPath.remove(position);
				notifyDataSetChanged();
			}
		});
		
		// Finds this path's first picState entry. State 1 shows the progress bar, and state 2
		// hides both widgets. State 0 is set to 1 and posted again, so any redraw after a failure
		// retries on its own.
		Boolean isHasAdd = false;
		for (int i = 0; i < picState.size(); i++) {
			String tempHasPath = picState.get(i).getPicPath();
			if (tempHasPath.equals(allPicPath.get(position))) {
				isHasAdd = true;
				if (picState.get(i).getPostState() == 1) {//加载中
					viewHolder.pro_proBar.setVisibility(View.VISIBLE);
					viewHolder.text_title.setVisibility(View.GONE);
				}else if (picState.get(i).getPostState() == 2) {//加载成功
					viewHolder.pro_proBar.setVisibility(View.GONE);
					viewHolder.text_title.setVisibility(View.GONE);
				}else if (picState.get(i).getPostState() == 0) {//加载失败
					viewHolder.pro_proBar.setVisibility(View.VISIBLE);
					viewHolder.text_title.setVisibility(View.GONE);
					picState.get(i).setPostState(1);
					startPost(allPicPath.get(position));
				}
				break;
			}
			
		}
		// A path with no entry is added in state 1 before posting, so later redraws of the same
		// cell see it as sending and do not post twice.
		if (!isHasAdd) {//未加载
			PicPostHelpBean picPostHelpBean = new PicPostHelpBean();
			picPostHelpBean.setPicPath(allPicPath.get(position));
			picPostHelpBean.setPostState(1);
			picState.add(picPostHelpBean);
			viewHolder.pro_proBar.setVisibility(View.VISIBLE);
			viewHolder.text_title.setVisibility(View.GONE);
			startPost(allPicPath.get(position));
		}
		// Records the row for setStateByPath, which looks rows up by the path's index in
		// allPicPath.
		views[position] = view;
		return view;
	}

	@Override
	protected int getResource() {
		return R.layout.addpic_item_preview_img;
	}
	
	
	/**
	 * Holds the row widgets found once in createViewHolder, so getView does not repeat
	 * findViewById.
	 */
	public static class ViewHolder {
		ImageView img_delete;
		ImageView small_preview;
		ProgressBar pro_proBar;
		TextView text_title;
	}
	
	@Override
	protected Object createViewHolder(View convertView) {
		ViewHolder result = new ViewHolder();
		result.small_preview = (ImageView) convertView.findViewById(R.id.small_preview);
		result.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
		result.pro_proBar = (ProgressBar) convertView.findViewById(R.id.pro_proBar);
		result.text_title = (TextView) convertView.findViewById(R.id.text_title);
		return result;
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The viewer gets the whole list; setSelfPosition takes 0-based values, e.g. the third
		// picture gets 2.
		ArrayList<Tools_ShowPicBean> showPicBeans = new ArrayList<Tools_ShowPicBean>();
		final int defaultPosition = position;
		for (int i = 0; i < allPicPath.size(); i++) {
			Tools_ShowPicBean showPicBean = new Tools_ShowPicBean();
			showPicBean.setSelfPosition(i);
			showPicBean.setTitle(mContext.getString(R.string.addimg_scanPic));
			showPicBean.setUrl(allPicPath.get(i));
			showPicBeans.add(showPicBean);
		}
		// ShowBigPictureMultiple reads both of these keys back in onCreate.
		Bundle bundle = new Bundle();
		bundle.putSerializable("showPicBeans", showPicBeans);
		bundle.putInt("defaultPosition", defaultPosition);
		Intent intent = new Intent(mContext,ShowBigPictureMultiple.class);
		mContext.startActivity((intent).putExtras(bundle));
	}
	

	
	/**
	 * Posts one picture with the current user id through PostImage2. The callback parses the reply
	 * as a BaseBean and treats only state 0 as success, storing its info. A null parse result or
	 * any other state marks the path failed (0).
	 */
	public void startPost(String tempPath){
		String[] postParms = new String[]{Tools.getUrl("/pro_4/add_carImg.php"),
				"picFile;"+tempPath,
				"userId,"+MG.getMg().getUserId_2()
		};
		PostImage2 postImage2 = new PostImage2(new Callback<String>(){
			@Override
			public void onFinish(String t) {
				BaseBean baseBean = ParmsJson.stringToGson(t, new TypeToken<BaseBean>(){}.getType());
				if (baseBean != null && baseBean.getState() == 0) {
					setStateByPath(tempPath, 2,baseBean.getInfo());
				}else {
					setStateByPath(tempPath, 0,null);
				}
			}});
		postImage2.execute(postParms);
	}
	
	/**
	 * Updates the picState entry (state 1 on a retry) and the matching row widgets directly, without
	 * notifyDataSetChanged. views[i] must already have been filled by getView for that index.
	 */
	private void setStateByPath(final String url,final int state,String servicePath){
		// Only the first picState entry for url is changed.
		for (int i = 0; i < picState.size(); i++) {
			if (picState.get(i).getPicPath().equals(url)) {
				picState.get(i).setPostState(state);
				break;
			}
		}
		
		// A url that is not in allPicPath leaves every row untouched. Otherwise only the stored
		// row at its first index is updated.
		for (int i = 0; i < allPicPath.size(); i++) {
			if (url.equals(allPicPath.get(i))) {
				View view = views[i];
				ProgressBar pro_proBar = (ProgressBar) view.findViewById(R.id.pro_proBar);
				TextView text_title = (TextView) view.findViewById(R.id.text_title);
				if (state == 0) {
					pro_proBar.setVisibility(View.GONE);
					text_title.setVisibility(View.VISIBLE);
					// On failure the title becomes a retry button that posts the same path again,
					// marked as sending so that a redraw does not post it a second time.
					text_title.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							setStateByPath(url, 1, null);
							startPost(url);
						}
					});
					sendResult.put(url, null); //失败的，集合复制为空
				}else if (state == 2) {
					pro_proBar.setVisibility(View.GONE);
					text_title.setVisibility(View.GONE);
					// Overwrites the null left by an earlier failure of the same path.
					sendResult.put(url, servicePath);
				}else if (state == 1) {
					// Reached from the retry button, which shows progress before posting again.
					pro_proBar.setVisibility(View.VISIBLE);
					text_title.setVisibility(View.GONE);
				}
				
				break;
			}
		}
		
	}

}
