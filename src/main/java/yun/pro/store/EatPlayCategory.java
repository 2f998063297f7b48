/*
 * Shows the food and entertainment category groups for the current city and opens the matching
 * list when a category is tapped. onCreate prepares a two-option publish dialog, wires the title
 * button, and starts one POST request whose JSON response becomes an EatPlayBean passed to
 * loadAdapter. The activity itself handles the dialog's options and the title button in onClick,
 * and receives category taps through onItemFinish. Group position decides the module: the first
 * group maps to 2 and any other to 3, and the same two numbers are used when publishing.
 */
package yun.pro.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import task.GetDataByPostTask;

import yun.adapter.EatPlayCategoryAdapter;
import yun.add.AddStore;
import yun.bean.ClassBean;
import yun.bean.EatPlayBean;
import yun.common.Account;
import yun.common.BaseActivity;
import yun.main.LoginActivity;
import yun.util.ParmsJson;
import yun.util.Tools;
import yun.widget.MyDialog;

public class EatPlayCategory extends BaseActivity implements EatPlayCategoryAdapter.OnItemClick,View.OnClickListener {
	private EatPlayCategoryAdapter adapter = null;
	private ListView view;
	private MyDialog dialog;

	@Override
	public int getSourseView() {
		return R.layout.public_listview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new MyDialog(this,R.layout.dialog_send_two_textview);
		// Tapping outside closes the dialog, so the user can back out without choosing.
		dialog.dg.setCanceledOnTouchOutside(true);
		TextView text_one = (TextView) dialog.getView().findViewById(R.id.text_one);
		TextView text_two = (TextView) dialog.getView().findViewById(R.id.text_two);
		text_one.setText("发布吃喝信息");
		text_two.setText("发布玩乐信息");
		text_one.setOnClickListener(this);
		text_two.setOnClickListener(this);
		// The second list view of the shared list layout is made visible and used for the
		// categories.
		view = (ListView) findViewById(R.id.public_listView2);
		view.setVisibility(View.VISIBLE);
		
		text_right.setBackground(getResources().getDrawable(R.drawable.bt_publish));
		text_right.setOnClickListener(this);
		
		getData();
	}

	private void getData() {
		String[] params = new String[]{
				Tools.getUrl("/pro_123/category_eatPlay.php"),
				"cityId," + Account.getCityId()
				
		};
		new GetDataByPostTask(new task.Callback<Pair<String, String>>() {
			@Override
			public void onFinish(Pair<String, String> t) {
				EatPlayBean bean = ParmsJson.stringToGson(t.second, new TypeToken<EatPlayBean>() {}.getType());
				// The callback only parses t.second; a null result is handled inside loadAdapter.
				loadAdapter(bean);
			}
		},this).execute(params);
	}
	private void loadAdapter(EatPlayBean bean) {
		// Runs before the null check, so the loading dialog closes even when parsing produced no
		// bean.
		Progress.onfinishDialog();
		// With no bean, no adapter is built and the list stays empty.
		if (bean != null) {
			adapter = new EatPlayCategoryAdapter(this, bean);
			adapter.setGridView(view);
			adapter.setOnItemClick(this);
		}
	}

	@Override
	public void onItemFinish(int groupPosition, ClassBean bean) {
		Intent intent = new Intent(this, EatPlayList.class);
		Bundle bundle = new Bundle();
		bundle.putInt("id", bean.getId());
		bundle.putString("title", bean.getClassName());
		// Example: a category in group 0 opens EatPlayList with module 2, one in group 1 with
		// module 3; EatPlayList uses this module for its banner location and query tag.
		bundle.putInt("module", groupPosition == 0 ? 2 : 3);
		startActivity(intent.putExtras(bundle));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(EatPlayCategory.this,AddStore.class);
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.text_one:
			// The dialog closes before the permission check, so a refused user sees only the
			// explanation.
			dialog.dismiss();
			if (!Tools.checkIsPower(2)) {
				Tools.showExplanation(EatPlayCategory.this, "您需要经过商家认证才能发布此类信息!");
				break;
			}
			bundle.putInt("module", 2);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.text_two:
			dialog.dismiss();
			if (!Tools.checkIsPower(3)) {
				Tools.showExplanation(EatPlayCategory.this, "您需要经过商家认证才能发布此类信息!");
				break;
			}
			bundle.putInt("module", 3);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.text_right:
			// Only login is checked here; the per-module permission is checked after the user
			// picks an option.
			if (!Tools.checkIsLogin()) {
				startActivity(new Intent(this,LoginActivity.class));
				return;
			}
			dialog.showDialog();
			break;
			default:
				break;
		}
	}
}
