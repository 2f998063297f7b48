/*
 * Registers a client token with the server for the logged-in user. sendMyToken posts only when
 * both the token and the user id are non-empty; otherwise nothing is sent. The reply is parsed
 * into a BaseBean.
 */
package yun.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;

import task.Callback;
import task.GetDataByPostTask;

import yun.bean.BaseBean;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

public class PushMyToken {

	private String myToken;
	private Context mContext;

	public PushMyToken(Context mContext, String myToken) {
		this.myToken = myToken;
		this.mContext = mContext;

	}

	public void sendMyToken() {
		if (!TextUtils.isEmpty(myToken)
				&& !TextUtils.isEmpty(MG.getMg().getUserId_2())) {
			// The URL comes first, followed by entries written as a field name, a comma and its
			// value.
			String[] params = { Tools.getUrl("/member_info/addClientToken.php"),
					"clientId," + myToken,
					"userId," + MG.getMg().getUserId_2(), };
			Callback<Pair<String, String>> callback = new Callback<Pair<String, String>>() {

				@Override
				public void onFinish(Pair<String, String> t) {

					BaseBean bean = ParmsJson.stringToGson(t.second,
							new TypeToken<BaseBean>() {
							}.getType());
					if (bean != null) {
						if (bean.getState() == 1) {
						}
					}
				}
			};
			new GetDataByPostTask(callback, mContext).execute(params);
		}

	}
}
