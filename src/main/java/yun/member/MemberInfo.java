/*
 * Shows the user's profile and lets them change their avatar and name. onCreate loads the profile
 * from myInfo.php. showMyInfo fills the views and only then makes the name clickable. Tapping the
 * avatar opens a two-choice dialog (camera or gallery). Either choice goes through
 * onActivityResult to a 200x200 crop, and the cropped bitmap is saved to a file and uploaded with
 * PostImage2. A successful avatar or name change also sends message 1 to the handler keyed
 * "updateHead".
 */
package yun.member;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.io.File;
import java.util.UUID;

import task.Callback;
import task.GetDataByPostTask;
import task.MyCloseable;
import task.PostImage2;

import yun.addimg.Bimp;
import yun.bean.BaseBean;
import yun.bean.MemberInfoBean;
import yun.common.BaseActivity;
import yun.main.MG;
import yun.util.Config;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.MyDialog;

public class MemberInfo extends BaseActivity implements View.OnClickListener {

	private MyDialog dialog;
	 /**
	  * Holds only the profile-loading task, so onDestroy can close it.
	  */
	 MyCloseable closeable=null;
	// 相册选图
	private final int IMAGE_REQUEST_CODE = 0;

	/**
	 * Request codes 0, 1 and 200 route onActivityResult. Gallery and camera results both lead to
	 * the crop request, and the crop result leads to the upload.
	 */
	private final int CAMERA_REQUEST_CODE = 1;
	// 修改用户头像
	private final int RESULT_CROP_CODE = 200;

	/**
	 * Camera output is written to this fixed name in Config.path. Cropped images are saved under a
	 * random UUID prefix on the same name.
	 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	private ImageView img_head;
	private TextView text_name;

	@Override
	public int getSourseView() {
		return R.layout.member_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		img_head = (ImageView) findViewById(R.id.img_head);
		findViewById(R.id.img_head).setOnClickListener(this);
		dialog = new MyDialog(this, R.layout.dialog_send_two_textview);
		// The shared camera/gallery dialog is built once here and reused on every avatar tap.
		dialog.dg.setCanceledOnTouchOutside(true);

		TextView text_one = (TextView) dialog.getView().findViewById(
				R.id.text_one);
		TextView text_two = (TextView) dialog.getView().findViewById(
				R.id.text_two);
		text_one.setText("相机拍照");
		text_two.setText("相册中选择");
		text_two.setOnClickListener(this);
		text_one.setOnClickListener(this);

		getMemberInfo();
	}

	private void getMemberInfo() {
		String s[] = new String[] { Tools.getUrl("/member_info/myInfo.php"),
				"userId," + MG.getMg().getUserId_2() };
		closeable=(MyCloseable) new GetDataByPostTask(new Callback<Pair<String, String>>() {

			@Override
			public void onFinish(Pair<String, String> t) {
				MemberInfoBean bean = ParmsJson.stringToGson(t.second,
						new TypeToken<MemberInfoBean>() {
						}.getType());
				showMyInfo(bean);
			}
		}, this).execute(s);
	}

	private void showMyInfo(MemberInfoBean bean) {
		if (bean != null) {
			text_name = (TextView) findViewById(R.id.text_name);
			TextView text_phone = (TextView) findViewById(R.id.text_phone);
			TextView text_sex = (TextView) findViewById(R.id.text_sex);
			TextView text_verify = (TextView) findViewById(R.id.text_verify);
			// imgSort is an inherited field.
			imgSort.loadImageViews(bean.getSmallPic(), img_head, false);
			text_name.setText(bean.getName());
			// The tag keeps the server's name so the rename dialog can compare the new text
			// against it.
			text_name.setTag(bean.getName());
			text_phone.setText(bean.getPhone());
			text_name.setOnClickListener(this);
			// Sex 1 shows male; every other value, including 0, shows female.
			if (bean.getSex() == 1) {
				text_sex.setText("男");
			} else {
				text_sex.setText("女");
			}
			// Identity 1, 2 and 3 show personal, merchant and enterprise verification in red. Any
			// other value shows unverified in the default colour.
			if (1 == bean.getIdentity()) {
				text_verify.setTextColor(Color.parseColor("#DA2632"));
				text_verify.setText("个人已认证");
			} else if (2 == bean.getIdentity()) {
				text_verify.setTextColor(Color.parseColor("#DA2632"));
				text_verify.setText("商家已认证");
			} else if (3 == bean.getIdentity()) {
				text_verify.setTextColor(Color.parseColor("#DA2632"));
				text_verify.setText("企业已认证");
			} else
				text_verify.setText("未实名认证");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_name: {
			// This local dialog hides the avatar dialog field inside this case.
			final MyDialog dialog = new MyDialog(this,
					R.layout.dialog_dail_notice);
			dialog.getView().findViewById(R.id.text_description)
					.setVisibility(View.GONE);
			TextView text_title = (TextView) dialog.getView().findViewById(
					R.id.text_title);
			final TextView tbt_cancel = (TextView) dialog.getView()
					.findViewById(R.id.tbt_cancel);
			final TextView tbt_confirm = (TextView) dialog.getView()
					.findViewById(R.id.tbt_confirm);
			final EditText edit_content = (EditText) dialog.getView()
					.findViewById(R.id.edit_content);

			tbt_confirm.setText("修改");
			tbt_cancel.setText(R.string.cancle);
			edit_content.setText(String.valueOf(v.getTag()));
			text_title.setText("更改用户名");
			edit_content.setVisibility(View.VISIBLE);
			edit_content.setTag(v.getTag());
			dialog.setCancelButton(tbt_cancel);
			tbt_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String oldName = String.valueOf(edit_content.getTag());
					// Rejects an empty name or one equal to the old name. For example, "Tom"
					// unchanged just shows the prompt and the dialog stays open.
					if (TextUtils.isEmpty(edit_content.getText())
							|| oldName.equals(String.valueOf(edit_content
									.getText()))) {
						Tools.ShowByStr(MemberInfo.this, "请输入新的用户名！");
					} else {
						dialog.dismiss();
						changeMyName(String.valueOf(edit_content.getText()));
					}
				}
			});
			dialog.showDialog();
			break;
		}
		case R.id.text_one:
			dialog.dismiss();
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			// Without external storage the camera is launched with no output file. The
			// CAMERA_REQUEST_CODE branch then shows a toast instead of cropping.
			if (Tools.hasSdcard()) {
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Config.path, IMAGE_FILE_NAME)));
			}
			startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
			break;
		case R.id.text_two:
			dialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
			break;
		case R.id.img_head:
			dialog.showDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, gallery or crop step ends the flow without touching data, which may
		// be null then.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		switch (requestCode) {
		case IMAGE_REQUEST_CODE:

			startPhotoZoom(data.getData());
			break;
		case CAMERA_REQUEST_CODE:
			if (Tools.hasSdcard()) {
				// Reads the same Config.path file the camera was told to write in the text_one
				// case.
				File tempFile = new File(Config.path, IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(MemberInfo.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_LONG).show();
			}

			break;
		case RESULT_CROP_CODE:
			getImageToView(data);
			break;
		default:
			break;
		}
	}

	public void startPhotoZoom(Uri uri) {

		// Asks a crop activity for a square result: aspect 1:1 and output 200x200. Because
		// "return-data" is true, the bitmap comes back in the result's "data" extra, where
		// getImageToView reads it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setData(uri);

		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);

		intent.putExtra("outputFormat", "jpg");
		startActivityForResult(intent, RESULT_CROP_CODE);
	}

	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// With no extras or no "data" bitmap the method does nothing and no upload happens.
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {

				UUID nameUuid = UUID.randomUUID();
				// A new UUID prefix per crop, as in "<uuid>faceImage.jpg", gives each upload its
				// own file. The exists check only clears a leftover file of the same name.
				File picture = new File(Config.path, nameUuid + IMAGE_FILE_NAME);
				if (picture.exists()) {
					picture.delete();
				}
				Bimp.saveBitmap(photo, picture.getAbsolutePath());
				changeMyHead(picture.getAbsolutePath());
			}
		}
	}

	private void changeMyHead(String picPath) {
		// The progress dialog is closed in the callback after parsing, so it closes even when the
		// bean is null.
		Progress.onCreateDialog(R.string.updateHead);
		// The picture entry uses ';' after its key, unlike the ',' of the other entries, and
		// carries a local file path.
		String[] params = new String[] {
				Tools.getUrl("/member_info/change_head.php"),
				"picFile;" + picPath, "userId," + MG.getMg().getUserId_2() };
		new PostImage2(new Callback<String>() {

			@Override
			public void onFinish(String t) {
				MemberInfoBean bean = ParmsJson.stringToGson(t,
						new TypeToken<MemberInfoBean>() {
						}.getType());
				Progress.onfinishDialog();
				if (bean != null) {
					Tools.ShowByStr(MemberInfo.this, bean.getInfo());
					if (bean.getState() == 0) {
						// Shows the server's new small picture rather than the local file.
						imgSort.loadImageViews(bean.getSmallPic(), img_head,
								false);
						MG.getMg().getHandler("updateHead")
								.sendEmptyMessage(1);
					}
				}
			}
		}).execute(params);
	}

	/**
	 * Rename is posted through PostImage2 with plain "key,value" entries.
	 */
	private void changeMyName(final String newName) {
		String[] params = new String[] {
				Tools.getUrl("/member_info/change_name.php"), "name," + newName,
				"userId," + MG.getMg().getUserId_2() };
		new PostImage2(new Callback<String>() {

			@Override
			public void onFinish(String t) {
				BaseBean bean = ParmsJson.stringToGson(t,
						new TypeToken<BaseBean>() {
						}.getType());
				if (bean != null) {
					Tools.ShowByStr(MemberInfo.this, bean.getInfo());
					if (bean.getState() == 0) {
						MG.getMg().getHandler("updateHead")
								.sendEmptyMessage(1);
						// text_name is set by showMyInfo before its click listener exists, so it
						// is assigned by the time a rename can succeed.
						text_name.setText(newName);
					}
				}

			}
		}).execute(params);
	}

	@Override
	protected void onDestroy() {
		// Only the profile-loading task is closed; avatar and rename uploads are not tracked.
		if(closeable!=null){
			closeable.close();
		}
		super.onDestroy();
	}
}
