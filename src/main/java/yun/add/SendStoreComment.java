/*
 * Posts a comment with optional photos about the business whose "id" and "module" come from the
 * launching bundle. Photos picked in MainCamera come back through the "allPicPathMsg" handler and
 * are shown in a grid. On submit, the photos are uploaded one at a time through PostImage2, each
 * upload's returned info is recorded per path, and the comment is posted when none remain. After a
 * successful post, the comment lists registered in MG under "updateCommentsList" and
 * "updateDeatilsComments" are asked to refresh.
 */
package yun.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import task.GetDataByPostTask;
import task.PostImage2;

import util.OnlyYouHelpMe;

import view.FixedItemGridView;

import yun.addimg.MainCamera;
import yun.addimg.ScanPicAdapter;
import yun.bean.BaseBean;
import yun.common.BaseActivity;
import yun.main.LoginActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 发表商家评论
 */
public class SendStoreComment extends BaseActivity implements View.OnClickListener
{
	private EditText edit_content;
	private Button bt_selectPic, bt_report;
	private ScanPicAdapter scanPicAdapter;
	private FixedItemGridView fixedItemGridView;
	private ArrayList<String> allPicPath = new ArrayList<String>();
	/**
	 * Maps each local photo path to the info string its upload returned. It is separate from the
	 * static ScanPicAdapter.sendResult, which only onDestroy clears.
	 */
	private HashMap<String, String> sendResult = new HashMap<String, String>();

	@Override
	public int getSourseView()
	{
		return R.layout.add_store_comment;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		intView();
	}

	private void intView()
	{
		Tools.setExplanation(this, text_right);
		edit_content = (EditText) findViewById(R.id.edit_content);
		bt_selectPic = (Button) findViewById(R.id.bt_selectPic);
		bt_selectPic.setOnClickListener(this);
		bt_report = (Button) findViewById(R.id.bt_report);
		bt_report.setOnClickListener(this);
		fixedItemGridView = (FixedItemGridView) findViewById(R.id.fixedItemGridView);

		MG.getMg().setHandler("allPicPathMsg", new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				allPicPath = (ArrayList<String>) bundle.getSerializable("allPicPath");
				if (allPicPath != null && allPicPath.size() > 0)
				{
					scanPicAdapter = new ScanPicAdapter(SendStoreComment.this, allPicPath, null);
					// The grid gets the new adapter through setGridView instead of a setAdapter
					// call here.
					scanPicAdapter.setGridView(fixedItemGridView);
				}
			};
		});

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_selectPic:
			Intent intent = new Intent(SendStoreComment.this, MainCamera.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("allPicPath", allPicPath);
			startActivity(intent.putExtras(bundle));
			break;
		case R.id.bt_report:
			startSentMsg();
			break;

		default:
			break;
		}
	}

	private void startSentMsg()
	{
		// Cleared on every submit, so each photo is uploaded again, including those that succeeded
		// before an earlier failure.
		sendResult.clear();
		if (TextUtils.isEmpty(edit_content.getText()))
		{
			OnlyYouHelpMe.toastShowStr(SendStoreComment.this, getString(R.string.notice_empty));
		} else
		{
			if (!Tools.checkIsLogin())
			{
				startActivity(new Intent(SendStoreComment.this, LoginActivity.class));
			} else
			{
				// The dialog stays open across all uploads; it is closed either by an upload
				// failure or by the comment post's callback.
				Progress.onCreateDialog(R.string.progress_sendComment);
				sendImgData();

			}
		}
	}

	// 逐张上传尚未上传的图片，全部完成后提交评论
	private void sendImgData()
	{
		String tempPath = null;
		// Keeps the last path not yet uploaded, so uploads run from the end of the list backward.
		// For paths [a, b], b is uploaded first, then a, then sendMsg runs.
		for (int i = 0; i < allPicPath.size(); i++)
		{
			if (!sendResult.containsKey(allPicPath.get(i)))
			{
				tempPath = allPicPath.get(i);
			}
		}
		if (tempPath == null)
		{
			sendMsg();
		} else
		{
			// The photo entry is written as "picFile;" plus the path, while every other entry uses
			// "key,value".
			String[] params = { Tools.getUrl("/add_commentImg.php"), "businessId," + rootBundle.getInt("id"), "picFile;" + tempPath, "userId," + MG.getMg().getUserId_2(),
					"module," + rootBundle.getInt("module") };
			// A final copy, so the callback records the result under the path that was actually
			// uploaded.
			final String tagPic = tempPath;
			new PostImage2(new task.Callback<String>()
			{

				@Override
				public void onFinish(String t)
				{
					BaseBean bean = ParmsJson.stringToGson(t, new TypeToken<BaseBean>()
					{
					}.getType());
					// Success (state 0) records the result and recurses to upload the next photo.
					// Any other reply stops the chain, so the comment is never posted.
					if (bean != null && bean.getState() == 0)
					{
						sendResult.put(tagPic, bean.getInfo());
						sendImgData();
					} else
					{
						Progress.onfinishDialog();
						OnlyYouHelpMe.toastShowStr(SendStoreComment.this, getString(R.string.addimg_sendPic_failure));
					}
				}
			}).execute(params);
		}
	}

	// 发表评论
	private void sendMsg()
	{
		// The "picPaths," entry is last and gets the upload results joined with ";" below; with no
		// photos it is sent as just "picPaths,".
		String[] params = { Tools.getUrl("/add_comment.php"), "businessId," + rootBundle.getInt("id"), "content," + edit_content.getText(), "userId," + MG.getMg().getUserId_2(),
				"module," + rootBundle.getInt("module"), "picPaths," };
		Iterator<Map.Entry<String, String>> iter = sendResult.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry<String, String> entry = iter.next();
			params[5] += entry.getValue() + ";";
		}
		// Drops the trailing separator, so "x;y;" becomes "x;y".
		if ((params[5]+"").endsWith(";"))
		{
			params[5] = params[5].substring(0, params[5].length() - 1);
		}
		new GetDataByPostTask(new task.Callback<Pair<String, String>>()
		{

			@Override
			public void onFinish(Pair<String, String> t)
			{
				Progress.onfinishDialog();
				BaseBean bean = ParmsJson.stringToGson(t.second, new TypeToken<BaseBean>()
				{
				}.getType());
				if (bean != null)
				{
					if (bean.getState() == 0)
					{
						// Only a successful post closes the screen and triggers the two list
						// refreshes. The server's message is shown whatever the state.
						finish();
						if (MG.getMg().getHandler("updateCommentsList") != null)
						{
							MG.getMg().getHandler("updateCommentsList").sendEmptyMessage(1);
						}
						if (MG.getMg().getHandler("updateDeatilsComments") != null)
						{
							MG.getMg().getHandler("updateDeatilsComments").sendEmptyMessage(1);
						}
					}
					OnlyYouHelpMe.toastShowStr(SendStoreComment.this, bean.getInfo());
				}
			}
		}, this).execute(params);
	}

	@Override
	protected void onDestroy()
	{
		MG.getMg().removeHandler("allPicPathMsg");//移除handler
		ScanPicAdapter.picState.clear();
		ScanPicAdapter.sendResult.clear();
		super.onDestroy();
	}

}
