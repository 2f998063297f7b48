/*
 * Shows a back-camera preview and gathers photos, taken with the camera or picked from the
 * gallery, into a strip of tapable, deletable thumbnails. A movement seen by the accelerometer, or
 * a shot request, runs an autofocus. Its callback takes the picture only while isStartTakePic is
 * set. pictureCallback then stops the preview, saveBitmap writes and if needed rotates the JPEG,
 * and intViewItem adds the thumbnail and restarts the preview. The static imagePaths list and
 * allSmallPreview cache are shared by every instance. Gallery paths arrive through the static
 * mHandler, and the finish button posts a copy of the paths through MG before the activity closes.
 */
package yun.addimg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belviren.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.UUID;

import model.phototview.Tools_ShowPicBean;

import util.OnlyYouHelpMe;
import util.PicHelp;

import yun.main.MG;

/**
 * 图片上传（照相机照图）
 * */
public class MainCamera extends Activity implements OnClickListener, SensorEventListener
{
	/**小图预览的缓存，以图片路径为键*/
	public static Map<String, SoftReference<Bitmap>> allSmallPreview = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Paths of the thumbnails in the strip, in the order they were added; takePic and the gallery
	 * handler compare its size with FileUtils.PIC_COUNT, and delete buttons remove from it.
	 */
	public static ArrayList<String> imagePaths = new ArrayList<String>();
	
	/**相机取景布局*/
	private LinearLayout layout_privew;
	
	/**
	 * Strip that gets one inflated item per picture; each item is tagged with its path so its
	 * delete button can find it among the children.
	 */
	private LinearLayout layout_small_pics;
	/** 装载右*/
	private ImageView back_right;
	/** 装载左*/
	private ImageView back_left;
	/** 完成*/
	private Button bt_finish;
	/** 从相册选择*/
	public static final int REQUEST_CODE_MEDIA_GALLERY = 3021;
	/**声明相机*/
	private Camera camera;
	/**加载XML视图*/
	private LayoutInflater inflater;
	/**视图*/
	private SurfaceView surfaceView;
	/**视图控制器*/
	private SurfaceHolder surfaceHolder;
	/**开始拍照*/
	private Boolean isStartTakePic = false;
	
	private SensorManager mSensorManager;
	
	private Sensor mAccel;
	
	/**
	 * Accelerometer reading at the last accepted movement; it starts at zero, so the first
	 * reading, which includes gravity, always passes the threshold.
	 */
	private double mLastX = 0.0;
	
	private double mLastY = 0.0;
	
	private double mLastZ = 0.0;
	
	/**自动对焦函数成功回调*/
	private Camera.AutoFocusCallback mAutoFocusCallback;
	/**接收从相册选择的图片路径*/
	public static Handler mHandler = null;
	
    /**
     * Wait dialog from OnCreateDialog; each call replaces the reference, so dialogFinish only
     * reaches the latest one.
     */
    public ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addpic_camera);

		inflater = LayoutInflater.from(this);
		
		// initView must run first: initCamera adds its surface to layout_privew and the restore
		// loop below needs inflater and layout_small_pics.
		initView();
		initCamera();
		
		if (getIntent() != null && getIntent().getExtras() != null) 
		{
			@SuppressWarnings("unchecked") // 恢复之前已选的图片
			ArrayList<String> previousImgPath = (ArrayList<String>) getIntent().getExtras().getSerializable("allPicPath");
			if (previousImgPath != null) 
			{
				for (int i = 0; i < previousImgPath.size(); i++) 
					showSmallPic(previousImgPath.get(i));
			}
		}
	}

	/**
	 * 视图初始化
	 * **/
	public void initView()
	{
		layout_privew = (LinearLayout) findViewById(R.id.layout_privew);
		layout_small_pics = (LinearLayout) findViewById(R.id.layout_small_pics);
		back_right = (ImageView) findViewById(R.id.back_right);
		back_left = (ImageView) findViewById(R.id.back_left);
		bt_finish=(Button) findViewById(R.id.bt_finish);
		
		// ====获取系统Sensor服务====
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mAccel = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// 为系统的加速度传感器注册监听器
		mSensorManager.registerListener(this, mAccel, SensorManager.SENSOR_DELAY_UI);

		findViewById(R.id.myphotos).setOnClickListener(this);//从系统相册中选择
		findViewById(R.id.takePhoto).setOnClickListener(this);//点击拍照
		findViewById(R.id.bt_finish).setOnClickListener(this);//点击完成
		back_right.setOnClickListener(this);
		back_left.setOnClickListener(this);
		bt_finish.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		

		// 接收从相册选择的图片路径
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				String[] picPaths = null;
				Bundle bundle = msg.getData();
				if (bundle != null)
					picPaths = bundle.getStringArray("fromGalleryPicPaths");// 从系统相册中得到图片	
				
				if (picPaths != null) 
				{
					for (int i = 0; i < picPaths.length; i++) 
					{
						// 未超过最大张数时才添加
						if (imagePaths.size() + 1 <= FileUtils.PIC_COUNT) 
							intViewItem(picPaths[i], true);
						else break;
					}
				}
			}
		};
	}
	
	/**初始化并显示照相机界面*/
	public void initCamera()
	{
		View view = inflater.inflate(R.layout.addpic_layout_surfaceview, null);
		surfaceView = (SurfaceView) view.findViewById(R.id.preciew);
		
		surfaceHolder = surfaceView.getHolder();
		SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback()
		{
			@Override
			public void surfaceCreated(SurfaceHolder holder)
			{
				try
				{
					camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
					// If this throws, the empty catch below swallows it, autoFocusTask stays null
					// and takePic keeps returning early.
					camera.setPreviewDisplay(holder);
					// The task is created only once the camera is open; until then takePic does
					// nothing.
					autoFocusTask = new CameraTimerTask();
					camera.startPreview();
				} 
				catch (IOException e) {}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
			{
				// Relies on surfaceCreated having opened the camera.
				Camera.Parameters parameters = camera.getParameters();
				parameters.setPictureFormat(ImageFormat.JPEG);// 设置输出的图片格式
				camera.setParameters(parameters);
				
				// This turns only the preview; saveBitmap turns the saved file by the degree
				// PicHelp.readPictureDegree reports.
				camera.setDisplayOrientation(90);
				surfaceView.setKeepScreenOn(true);
				
				// Created here, so focus requests made between surfaceCreated and the first
				// surfaceChanged pass a null callback.
				mAutoFocusCallback = new Camera.AutoFocusCallback()
				{
					@Override
					public void onAutoFocus(boolean success, Camera camera)
					{
						// A shot that was asked for is taken once the focus ends, focused or not.
						if (isStartTakePic)
						{
							camera.takePicture(null, null, pictureCallback);
							// Clearing the flag lets onSensorChanged request focus again; while
							// the shot is saved the preview is stopped and CameraTimerTask.run
							// catches the resulting error.
							isStartTakePic = false;
						}
					}
				};
				
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{// 释放相机
				// The camera is reopened by surfaceCreated when the surface returns.
				camera.stopPreview();
				camera.release();
				camera = null;
				mSensorManager.unregisterListener(MainCamera.this);
			}
		};
		surfaceHolder.addCallback(surfaceCallback);
		// Camera preview needs push buffers on older platform versions; newer ones ignore this
		// type.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		layout_privew.addView(view);
		layout_privew.postInvalidate();
	}

	public void onSensorChanged(SensorEvent event)
	{
		float x = event.values[SensorManager.DATA_X];
		float y = event.values[SensorManager.DATA_Y];
		float z = event.values[SensorManager.DATA_Z];

		final double NOISE = 0.5;// 晃动阈值
		// Example: last (0, 0, 9.8), new (0.3, 0.1, 9.9) gives deltas of at most 0.3, so there is
		// no focus and the baseline stays; a new x of 0.7 gives dx 0.7 > 0.5, which focuses and
		// moves the baseline.
		float dx = (float) Math.abs(mLastX - x);
		float dy = (float) Math.abs(mLastY - y);
		float dz = (float) Math.abs(mLastZ - z);

		if ((dx > NOISE || dy > NOISE || dz > NOISE) && !isStartTakePic)
		{
			// Null until the camera opens.
			if (autoFocusTask != null)
				autoFocusTask.run();
			mLastX = x;
			mLastY = y;
			mLastZ = z;
		}
	}

	/**
	 * Its run is called directly by onSensorChanged and takePic, on the caller's thread.
	 */
	CameraTimerTask autoFocusTask;
	
	/**
	 * Asks the open camera to autofocus, with mAutoFocusCallback deciding whether a picture
	 * follows.
	 */
	class CameraTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			// camera is null after surfaceDestroyed.
			if (camera != null)
			{
				try
				{
					camera.autoFocus(mAutoFocusCallback);
				}
				catch (RuntimeException e)
				{
					// The preview is stopped while a shot is taken and saved; no focus then.
				}
			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	/**图片回调*/
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback()
	{
		@Override
		public void onPictureTaken(byte[] data, Camera camera)
		{
			// The preview is started again by intViewItem after a save, or by the catch in
			// saveBitmap on failure.
			camera.stopPreview();
			saveBitmap(data, false);
		}
	};
	
	/**
	 * 保存图片
	 */
	private void saveBitmap(byte[] dt, Boolean isFromGallery)
	{
		// 随机数UUId
		String GUID=UUID.randomUUID().toString();
		
		// A random UUID name gives each shot its own file under Bimp.path.
		final File picture = new File(Bimp.path, GUID + ".JPEG");// 照片的本地路径

		if (picture.exists())
			picture.delete();
		try
		{
			FileOutputStream fos = new FileOutputStream(picture.getPath());
			try
			{
				// The camera's JPEG bytes are written unchanged; the finally closes the stream
				// even if the write fails.
				fos.write(dt);
			}
			finally
			{
				fos.close();
			}
			
			//拍照时照片旋转
			int degree = PicHelp.readPictureDegree(picture.getAbsolutePath());
			if (degree != 0) 
			{
				// The file is overwritten with the rotated bitmap, and both bitmaps are recycled
				// once it is saved.
				Bitmap bitmap = Bimp.revitionImageSize(picture.getAbsolutePath());
				Bitmap newBitMap = PicHelp.rotaingImageView(degree, bitmap);
				Bimp.saveBitmap(newBitMap, picture.getAbsolutePath());
				// 保存完就回收图片
				if (bitmap != null && !bitmap.isRecycled()) 
					bitmap.recycle();
				// 保存完就回收图片  
				if (newBitMap != null && !newBitMap.isRecycled()) 
					newBitMap.recycle();
			}
			
			// false comes from pictureCallback, so intViewItem reconnects the camera and restarts
			// the preview.
			intViewItem(picture.getAbsolutePath(), isFromGallery);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// The shot is lost: the wait ends, the preview runs again and the user is told.
			dialogFinish();
			// Any exception from intViewItem or showSmallPic also lands here.
			camera.startPreview();
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * 拍照
	 * **/
	private void takePic()
	{
		// The camera is not open yet.
		if (autoFocusTask == null)
			return;
		// The limit is checked against imagePaths, which also holds the thumbnails restored from
		// the intent and from the gallery.
		int j=imagePaths.size();
		// 添加图片的张数小于最大张数
		if (j < FileUtils.PIC_COUNT) 
		{
			// The flag is set before the focus runs so that onAutoFocus sees it and takes the
			// picture.
			bt_finish.setEnabled(true);
			isStartTakePic = true;
			autoFocusTask.run();//拍照前自动对焦
			// The dialog is closed by dialogFinish at the end of showSmallPic once the thumbnail is
			// added.
			OnCreateDialog(R.string.addimg_saving);
		}
		else//最多值张照片
			Toast.makeText(this, getString(R.string.addimg_max_notice), Toast.LENGTH_SHORT).show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The camera and search keys take a picture and the back key returns a cancel result; both
		// return true, and every other key goes to the default handling.
		boolean result = true;
		// 点击拍照按钮
		if (keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_SEARCH) 
			takePic();//拍照
		else if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Bundle bundle = new Bundle();
			bundle.putString("phoneNO", "020-123");
			// putExtras adds the fixed phoneNO extra to the starting intent, which is then
			// returned as the result.
			setResult(RESULT_CANCELED, getIntent().putExtras(bundle));
			onBackPressed();
		} 
		else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 点击拍照按钮
		case R.id.takePhoto:
			takePic();//拍照
			break;
		// 从系统相册中选择
		case R.id.myphotos:
			bt_finish.setEnabled(true);
			Intent intent = new Intent(this, MainPicActivity.class);
			Bundle bundle = new Bundle();
			// Passes the number of pictures already held under "count"; the picked paths come back
			// through mHandler.
			bundle.putInt("count", imagePaths.size());
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE_MEDIA_GALLERY);
			break;
		// 点击展开自己预览的图片,小图标
		case R.id.back_left:
			stateVisible();
			break;
		// 点击展开自己预览的图片,大图
		case R.id.back_right:
			stateVisible();
			break;
		// 点击完成按钮
		case R.id.bt_finish:
			// The copied paths go under "allPicPath", the same key onCreate reads, to the handler
			// MG holds under "allPicPathMsg".
			Message msg = new Message();
			Bundle bun = new Bundle();
			// A copy is sent because onDestroy clears the static imagePaths after finish.
			ArrayList<String> allPicPath = new ArrayList<String>();// 已选图片的路径
			for (int i = 0; i < imagePaths.size(); i++)
				allPicPath.add(imagePaths.get(i));
			bun.putSerializable("allPicPath", allPicPath);
			msg.setData(bun);
			MG.getMg().getHandler("allPicPathMsg").sendMessage(msg);
			finish();
			break;
		// 点击返回键
		case R.id.back:
			// Same result as the back key, but it ends with finish instead of onBackPressed.
			Bundle bundle1 = new Bundle();
			bundle1.putString("phoneNO", "020-123");
			setResult(RESULT_CANCELED, getIntent().putExtras(bundle1));
			finish();
			break;
		}
	}

	/**
	 * 全预览界面
	 * */
	private void stateVisible()
	{
		// Toggles the right arrow and the strip together; after showSmallPicsLayout (arrow gone,
		// strip visible) one tap shows the arrow and hides the strip.
		if (back_right.getVisibility() == View.GONE)
			back_right.setVisibility(View.VISIBLE);
		else
			back_right.setVisibility(View.GONE);

		if (layout_small_pics.getVisibility() == View.INVISIBLE)
			layout_small_pics.setVisibility(View.VISIBLE);
		else
			layout_small_pics.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置展开链表视图状态
	 * **/
	private void showSmallPicsLayout()
	{
		back_right.setVisibility(View.GONE);
		layout_small_pics.setVisibility(View.VISIBLE);
		layout_small_pics.setKeepScreenOn(true);
	}

	private void intViewItem(String picPath, Boolean isFromGallery)
	{
		// For camera shots, the camera is then reconnected and the preview stopped in
		// onPictureTaken is restarted.
		showSmallPic(picPath);//将本地图片显示在左侧
		
		if (!isFromGallery) 
		{
			try 
			{
				camera.reconnect();
				camera.startPreview();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}

	private void showSmallPic(String picPath)
	{
		// Both the item and its image view carry the path as tag: the delete button compares the
		// item tag with the strip children's tags, and the image click reads it to find its
		// position.
		final View layout_small_preview = inflater.inflate(R.layout.addpic_item_preview_img, null);
		final ImageView small_preview = (ImageView) layout_small_preview.findViewById(R.id.small_preview);
		small_preview.setTag(picPath);
		layout_small_preview.setTag(picPath);
		SoftReference<Bitmap> sc = allSmallPreview.get(picPath);
		// A soft reference can be cleared under memory pressure, so an empty one is treated like a
		// miss and the thumbnail is read again and cached.
		if (sc != null && sc.get() != null) 
			small_preview.setImageBitmap(sc.get());
		else
		{
			Bitmap bt = OnlyYouHelpMe.readSecifiedSizeImg(picPath, 70, 4900);
			SoftReference<Bitmap> d = new SoftReference<Bitmap>(bt);
			allSmallPreview.put(picPath, d);
			small_preview.setImageBitmap(bt);
		}
		
		// 全局映射填值
		imagePaths.add(picPath);
		layout_small_preview.findViewById(R.id.img_delete).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Removes the strip child whose tag matches this item, recycles its cached bitmap,
				// drops the cache entry and removes matching entries from imagePaths.
				for (int i = 0; i < layout_small_pics.getChildCount(); i++)//遍历一排imageView
				{
					String imageViewTag = "" + layout_small_pics.getChildAt(i).getTag();
					String currentImageViewTag = layout_small_preview.getTag().toString();
					if (currentImageViewTag.equals(imageViewTag))
					{
						layout_small_pics.removeView(layout_small_pics.getChildAt(i));
						layout_small_pics.postInvalidate();
						SoftReference<Bitmap> softReference = allSmallPreview.get(currentImageViewTag);
						if (softReference != null && softReference.get() != null)
							softReference.get().recycle();
						
						allSmallPreview.remove(currentImageViewTag);
					}
					
					for(int j=0;j<imagePaths.size();j++)
					{
						if(currentImageViewTag.equals(imagePaths.get(j)))
							imagePaths.remove(j);
					}
				}
			}
		});

		
		small_preview.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Builds one bean per path in imagePaths, in order; for example, with paths [a, b,
				// c] a tap on b gives beans 0 to 2 and defaultPosition 1.
				ArrayList<Tools_ShowPicBean> showPicBeans = new ArrayList<Tools_ShowPicBean>();
				// Stays 0 when the tapped path is no longer in imagePaths; showSelfPosition and
				// defaultPosition are both 0-based.
				int defaultPosition = 0;
				for (int i = 0; i < imagePaths.size(); i++)
				{
					String path = layout_small_preview.getTag() + "";
					if (imagePaths.get(i).equals(path)) 
						defaultPosition = i;
					Tools_ShowPicBean showPicBean = new Tools_ShowPicBean();
					showPicBean.setSelfPosition(i);
					showPicBean.setTitle(getString(R.string.addimg_scanPic));
					showPicBean.setUrl(imagePaths.get(i));
					showPicBeans.add(showPicBean);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("showPicBeans", showPicBeans);
				bundle.putInt("defaultPosition", defaultPosition);

				Intent intent = new Intent(MainCamera.this, ShowBigPictureMultiple.class);
				startActivity(intent.putExtras(bundle));
			}
		});

		layout_small_pics.addView(layout_small_preview);
		showSmallPicsLayout();// *****加载预览窗口
		
		// Ends the wait shown by takePic; it does nothing when no dialog is showing, as for
		// gallery and restored pictures.
		dialogFinish();
	}

	/**
	 * 显示进度对话框
	 */
	private void OnCreateDialog(int stringId)
	{
		dialog = new ProgressDialog(this);
		// The back key can cancel the dialog, but a touch outside cannot.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(getString(stringId));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}
	
	/**
	 * 关闭进度对话框
	 */
	public void dialogFinish()
	{
		if(dialog!=null&&dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registers again after surfaceDestroyed unregistered the listener.
		if (mSensorManager != null && mAccel != null)
			mSensorManager.registerListener(this, mAccel, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onDestroy()
	{
		// allSmallPreview is not cleared here, so cached thumbnails stay available by path to the
		// next screen.
		if (autoFocusTask != null)
			autoFocusTask.cancel();
		// imagePaths is static and shared, so it must be emptied here or the next screen would
		// start with the old selection.
		imagePaths.clear();
		super.onDestroy();
	}
	
	
}
