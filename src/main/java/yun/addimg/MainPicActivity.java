package yun.addimg;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import util.OnlyYouHelpMe;

/**
 * 从手机相册选图：先列出有图片的文件夹，点开一个文件夹选图，
 * 完成后把所选图片的路径（String[] "fromGalleryPicPaths"）交给MainCamera.mHandler。
 * 已选的张数（"count"）加上这里选的不超过FileUtils.PIC_COUNT。
 */
public class MainPicActivity extends Activity {

	private List<ImageBucket> buckets;
	private final ArrayList<ImageItem> chosen = new ArrayList<ImageItem>();
	private int count;
	private boolean showingImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		count = getIntent().getIntExtra("count", 0);
		buckets = loadBuckets();
		showBuckets();
	}

	/** 按文件夹分组读出手机里的图片 */
	private List<ImageBucket> loadBuckets() {
		LinkedHashMap<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				String name = cursor.getString(2);
				ImageBucket bucket = map.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					map.put(name, bucket);
				}
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(map.values());
	}

	private void showBuckets() {
		showingImages = false;
		setContentView(R.layout.addpic_activity_image_bucket);
		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return buckets.size();
			}

			@Override
			public Object getItem(int position) {
				return buckets.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(MainPicActivity.this).inflate(R.layout.addpic_item_image_bucket,
							parent, false);
				}
				ImageBucket bucket = buckets.get(position);
				((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
				((TextView) convertView.findViewById(R.id.count)).setText(String.valueOf(bucket.count));
				((ImageView) convertView.findViewById(R.id.image))
						.setImageBitmap(OnlyYouHelpMe.readSecifiedSizeImg(bucket.imageList.get(0).imagePath, 70, 4900));
				return convertView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showImages(buckets.get(position));
			}
		});
	}

	private void showImages(final ImageBucket bucket) {
		showingImages = true;
		setContentView(R.layout.addpic_activity_image_grid);
		GridView grid = (GridView) findViewById(R.id.gridview);
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return bucket.imageList.size();
			}

			@Override
			public Object getItem(int position) {
				return bucket.imageList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(MainPicActivity.this).inflate(R.layout.addpic_item_image_grid,
							parent, false);
				}
				ImageItem item = bucket.imageList.get(position);
				((ImageView) convertView.findViewById(R.id.image))
						.setImageBitmap(OnlyYouHelpMe.readSecifiedSizeImg(item.imagePath, 70, 4900));
				convertView.findViewById(R.id.isselected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = bucket.imageList.get(position);
				if (item.isSelected) {
					item.isSelected = false;
					chosen.remove(item);
				} else if (count + chosen.size() < FileUtils.PIC_COUNT) {
					item.isSelected = true;
					chosen.add(item);
				} else {
					Toast.makeText(MainPicActivity.this, R.string.addimg_max_notice, Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] paths = new String[chosen.size()];
				for (int i = 0; i < paths.length; i++) {
					paths[i] = chosen.get(i).imagePath;
				}
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putStringArray("fromGalleryPicPaths", paths);
				msg.setData(bundle);
				if (MainCamera.mHandler != null) {
					MainCamera.mHandler.sendMessage(msg);
				}
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (showingImages) {
			showBuckets();
		} else {
			super.onBackPressed();
		}
	}
}
