/*
 * Collects a store listing (photos, category, name, project, link, phone, address, description and
 * coordinates) and posts it to add_store.php. Photos, category and location are chosen on other
 * screens, which report back through handlers this screen registers in MG under "allPicPathMsg",
 * "ClassBean" and "latLng". Those handlers update the fields that submission later reads. The
 * module value from the launching bundle sets the category prefix and which controls appear, so it
 * is read before initView runs. On submit the form is validated, then the post waits until
 * ScanPicAdapter's static upload map has an entry for every chosen photo.
 */
package yun.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import task.GetDataByPostTask;

import util.OnlyYouHelpMe;

import yun.addimg.MainCamera;
import yun.addimg.ScanPicAdapter;
import yun.bean.BaseBean;
import yun.bean.ClassBean;
import yun.common.Account;
import yun.common.BaseActivity;
import yun.common.MapActivity;
import yun.common.SelecClasstActivity;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.HorizontalListView;

/**
 * 添加商家信息
 */
public class AddStore extends BaseActivity implements View.OnClickListener
{
	public HorizontalListView layout_horizontalListview;
	public ScanPicAdapter scanPicAdapter;
	public EditText edit_classId, edit_name, edit_project, edit_link, edit_phone, edit_address;
	public EditText edit_introduce;
	public TextView tbt_selectclassId, tbt_selectAddress;
	/**
	 * Replaced as a whole by the "allPicPathMsg" handler, never appended to here; its size is the
	 * number of uploads sendMsg waits for.
	 */
	public ArrayList<String> allPicPath = new ArrayList<String>();
	public String tempStr = "";
	/**
	 * Index 0 holds latitude and index 1 longitude. Filled from the located POI in initView,
	 * overwritten by the map handler, and may become null there.
	 */
	public double[] latLnt = new double[2];
	/**
	 * Always overwritten in onCreate by the bundle's "module" value, or -1 when that key is
	 * absent.
	 */
	public int module = 1;

	@Override
	public int getSourseView()
	{
		
		return R.layout.add_store_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Tools.setExplanation(this, text_right);		
		// Only 1 to 5 are mapped; any other value leaves tempStr empty, so the category field
		// shows just "-name" or nothing.
		module = rootBundle.getInt("module", -1);
		if (module == 1)
		{
			tempStr = getString(R.string.convenience);
		} else if (module == 2)
		{
			tempStr = getString(R.string.eat);
		} else if (module == 3)
		{
			tempStr = getString(R.string.play);
		} else if (module == 4)
		{
			tempStr = getString(R.string.mall);
		} else if (module == 5)
		{
			tempStr = getString(R.string.hotel);
			// With the category selector hidden, the hotel section gets its classId only from the
			// "tag" extra read in initView.
			findViewById(R.id.layout_selectCategory).setVisibility(View.GONE);
		}
		// Must run after the module switch, because initView reads both module and tempStr.
		initView();
		// Handlers are registered under shared keys in MG, so another screen registering the same
		// key replaces this one; onDestroy removes all three.
		MG.getMg().setHandler("allPicPathMsg", new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				allPicPath = (ArrayList<String>) bundle.getSerializable("allPicPath");
				// A null or empty list leaves the previous adapter on screen.
				if (allPicPath != null && allPicPath.size() > 0)
				{
					scanPicAdapter = new ScanPicAdapter(AddStore.this, allPicPath, null);
					layout_horizontalListview.setAdapter(scanPicAdapter);
				}

			}
		});
		MG.getMg().setHandler("ClassBean", new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				ClassBean classBean = (ClassBean) msg.getData().getSerializable("ClassBean");
				if (classBean != null)
				{
					edit_classId.setText(tempStr + "-" + classBean.getClassName());
					// The tag holds the category id; startSentMsg treats a null tag as no category
					// chosen, and sendMsg posts the tag as classId.
					edit_classId.setTag(classBean.getId());
				}
			}
		});
		MG.getMg().setHandler("latLng", new Handler()
		{

			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// A message without "latLng" leaves this null, which is why sendMsg falls back to
				// 0.0 for lat and lng.
				latLnt = msg.getData().getDoubleArray("latLng");
				edit_address.setText(msg.getData().getString("addressDetails"));
			};
		});
	}

	private void initView()
	{

		layout_horizontalListview = (HorizontalListView) findViewById(R.id.layout_horizontalListview);
		edit_classId = (EditText) findViewById(R.id.edit_classId);
		tbt_selectclassId = (TextView) findViewById(R.id.tbt_selectclassId);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_project = (EditText) findViewById(R.id.edit_project);
		edit_link = (EditText) findViewById(R.id.edit_link);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_address = (EditText) findViewById(R.id.edit_address);
		tbt_selectAddress = (TextView) findViewById(R.id.tbt_selectAddress);
		edit_introduce = (EditText) findViewById(R.id.edit_introduce);
		text_center.setText(getString(R.string.send_storeInfo));
		findViewById(R.id.bt_selectPic).setOnClickListener(this);
		// For module 1 the category is fixed by the caller's "className" and "classId", so the
		// picker stays hidden. For example, className "Repairs" shows the convenience prefix
		// followed by "-Repairs".
		if (module == 1)
		{
			((TextView)findViewById(R.id.text_storeName)).setText("名称(标题)");
			((TextView)findViewById(R.id.text_descorbe)).setText("描述");			
			findViewById(R.id.layout_project).setVisibility(View.GONE);
			edit_classId.setText(tempStr + "-" + rootBundle.getString("className"));
			// Stored as a String here and as an Integer in the other paths; sendMsg only
			// concatenates it, so both forms post the same way.
			edit_classId.setTag(String.valueOf(rootBundle.getInt("classId")));
			tbt_selectclassId.setVisibility(View.GONE);
		} else
		{
			edit_classId.setText(tempStr);
			tbt_selectclassId.setOnClickListener(this);
			// HotelsList sends the hotel's category as "tag"
			if (rootBundle.containsKey("tag"))
				edit_classId.setTag(rootBundle.getInt("tag"));
		}
		tbt_selectAddress.setOnClickListener(this);
		findViewById(R.id.bt_summit).setOnClickListener(this);

		// 定位得到的位置信息
		BDLocation lbs = MG.getMg().getPoiLocation();
		if (lbs != null)
		{
			latLnt[0] = lbs.getLatitude();
			latLnt[1] = lbs.getLongitude();
			edit_address.setText(lbs.getAddrStr());
		}

	}

	@Override
	public void onClick(View v)
	{
		// Created on every click, but only the photo and category branches put anything in it.
		Bundle bundle = new Bundle();
		switch (v.getId())
		{
		case R.id.bt_selectPic:
			Intent intent = new Intent(this, MainCamera.class);
			// Passes the current selection so the camera screen starts from the photos already
			// chosen.
			bundle.putSerializable("allPicPath", allPicPath);
			startActivity(intent.putExtras(bundle));
			break;
		case R.id.bt_summit:
			startSentMsg();
			break;
		case R.id.tbt_selectclassId:
			Intent intent2 = new Intent(this, SelecClasstActivity.class);
			if (module >= 1 && module <= 5)
			{
				// Holds the URL first, then "key,value" pairs. "tag" carries the module, so the
				// category list matches this section.
				String[] params = { Tools.getUrl("/pro_123/category_list.php"), "cityId," + Account.getCityId(), "tag," + module };
				bundle.putStringArray("params", params);
				startActivity(intent2.putExtras(bundle));
			}

			break;
		case R.id.tbt_selectAddress:
			Intent intent3 = new Intent(this, MapActivity.class);
			startActivity(intent3);
			break;

		default:
			break;
		}
	}

	// 提交数据
	private void startSentMsg()
	{
		// A user who is not logged in is sent to login before any field is checked.
		if (!Tools.checkIsLogin())
		{
			startActivity(new Intent(this, LoginActivity.class));
		} else
		{
			String str = null;
			// The checks run in this order and only the first failure is shown. The project field
			// is never checked, so it may be posted empty.
			if (allPicPath.size() <= 0)
			{
				str = getString(R.string.empty_pic);
			} else if (edit_classId.getTag() == null)
			{
				str = getString(R.string.empty_classId);
			} else if (TextUtils.isEmpty(edit_name.getText()))
			{
				str = getString(R.string.empty_name);
			} else if (TextUtils.isEmpty(edit_link.getText()))
			{
				str = getString(R.string.empty_link);
			} else if (TextUtils.isEmpty(edit_phone.getText()))
			{
				str = getString(R.string.empty_phone);
			} else if (TextUtils.isEmpty(edit_address.getText()))
			{
				str = getString(R.string.empty_address);
			} else if (TextUtils.isEmpty(edit_introduce.getText()))
			{
				str = getString(R.string.empty_introduce);
			}
			if (str != null)
			{
				OnlyYouHelpMe.toastShowStr(this, str);
			} else
			{
				sendMsg();
			}

		}

	}

	// 提交信息
	private void sendMsg()
	{
		// Upload results come from the static ScanPicAdapter.sendResult, not from this class.
		// Without an adapter (no photos picked) or with no finished upload, the user is asked for
		// at least one picture.
		if (scanPicAdapter != null && ScanPicAdapter.sendResult.size() > 0)
		{
			// Posting waits until every chosen photo has a result. With 3 photos picked and 2
			// uploaded, 2 >= 3 fails and the wait message is shown.
			if (ScanPicAdapter.sendResult.size() >= allPicPath.size())
			{
				Progress.onCreateDialog(R.string.progress_addStore);
				// Holds the URL first, then fourteen "key,value" entries in fixed slots; pics must
				// stay last because it is built up below.
				String[] params = new String[15];
				params[0] = Tools.getUrl("/add_store.php");
				params[1] = "userId," + MG.getMg().getUserId_2();
				params[2] = "type," + module;
				params[3] = "cityId," + Account.getCityId();
				params[4] = "classId," + edit_classId.getTag();
				params[5] = "name," + edit_name.getText();
				params[6] = "address," + edit_address.getText();
				params[7] = "phone," + edit_phone.getText();
				params[8] = "link," + edit_link.getText();
				params[9] = "project," + edit_project.getText();
				params[10] = "introduce," + edit_introduce.getText();
				params[11] = "lat," + (latLnt != null ? latLnt[0] : 0.0);
				params[12] = "lng," + (latLnt != null ? latLnt[1] : 0.0);
				// Bundle.getInt returns 0 for a missing key, so without "infoId" the value is sent
				// empty rather than as 0.
				params[13] = "infoId," + (rootBundle.getInt("infoId") == 0 ? "" : rootBundle.getInt("infoId"));
				params[14] = "pics,";
				// Appends each upload result followed by ";". Results "a" and "b" give
				// "pics,a;b;", which is trimmed below to "pics,a;b".
				Iterator<Map.Entry<String, String>> iter = ScanPicAdapter.sendResult.entrySet().iterator();
				while (iter.hasNext())
				{
					Map.Entry<String, String> entry = iter.next();
					params[14] += entry.getValue() + ";";
				}
				// With no results, "pics," has no trailing ";" and is sent unchanged.
				if ((params[14] + "").endsWith(";"))
				{
					params[14] = params[14].substring(0, params[14].length() - 1);
				}
				new GetDataByPostTask(new task.Callback<Pair<String, String>>()
				{

					@Override
					public void onFinish(Pair<String, String> t)
					{
						Progress.onfinishDialog();
						BaseBean baseBean = ParmsJson.stringToGson(t.second, new TypeToken<BaseBean>()
						{
						}.getType());
						// The dialog closes whatever the reply; the server's message is shown, and
						// the screen finishes only when the store was taken (state 0).
						if (baseBean != null)
						{
							OnlyYouHelpMe.toastShowStr(AddStore.this, baseBean.getInfo());
							if (baseBean.getState() == 0)
								finish();
						}
					}
				}, this).execute(params);

			} else
			{
				Tools.ShowByStr(this, "请等待图片上传完毕！");
			}
		} else
		{
			Tools.ShowByStr(this, "至少上传一张图片");
		}
	}

	@Override
	protected void onDestroy()
	{
		// These maps are static and shared with other screens, so clearing them stops the next
		// photo picker from seeing this screen's selections and uploads.
		ScanPicAdapter.picState.clear();
		MG.getMg().removeHandler("allPicPathMsg");
		MG.getMg().removeHandler("ClassBean");
		MG.getMg().removeHandler("latLng");
		ScanPicAdapter.sendResult.clear();
		super.onDestroy();
	}

}
