/*
 * Fetches a member's profile and stores its fields for later use. The constructor passes the given
 * id to setUserId. start requests the member info endpoint only when getUserId_2 returns a
 * non-empty value. The parsed reply is then written through Tools.insertXml, and the user id is
 * also put in the myAccount preferences.
 */
package yun.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;

import task.Callback;
import task.GetDataByPostTask;

import yun.bean.MemberInfoBean;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

public class MyInfoTask {

	private Context mContext;
	public MyInfoTask(Context mContext,String userId){
		this.mContext = mContext;
		MG.getMg().setUserId(userId);
	}
	public void start(){
		if(!TextUtils.isEmpty(MG.getMg().getUserId_2())){
			getMemberInfo();
		}
	}
	/**
	 * 获取人员信息
	 */
	private void getMemberInfo() {

		String[] params = new String[] { Tools.getUrl("/member_info/myInfo.php"),
				"userId," + MG.getMg().getUserId_2()};

		new GetDataByPostTask(new Callback<Pair<String, String>>() {

			@Override
			public void onFinish(Pair<String, String> t) {
				MemberInfoBean bean = ParmsJson.stringToGson(t.second,new TypeToken<MemberInfoBean>() {}.getType());
				saveMyInfo(bean);
			}
		}, mContext).execute(params);

	}

	/**
	 * 保存人员信息
	 * 
	 * @param bean
	 */
	private void saveMyInfo(MemberInfoBean bean) {
		// If no bean comes back, nothing is written and earlier stored values stay as they were.
		if (bean != null) {
			Tools.insertXml("myPhone", bean.getPhone());
			Tools.insertXml("powers", bean.getModules());
			Tools.insertXml("identity", String.valueOf(bean.getIdentity()));
			Tools.insertXml("userId", MG.getMg().getUserId_2());
			Tools.insertXml("category", String.valueOf(bean.getCategory()));
			Tools.insertXml("storeId",String.valueOf(bean.getStoreId()));
			SharedPreferences share = MG.getMg().getSharedPreferences("myAccount", Context.MODE_PRIVATE );
			share.edit().putString("userId", MG.getMg().getUserId_2()).commit();
			// The modules string is split on semicolons; for example, "a;b" gives two powers.
			MG.getMg().setPOWERS(Tools.strToArray(bean.getModules(), ";"));
			MG.getMg().setIdentity(bean.getIdentity());
		}

	}
}
