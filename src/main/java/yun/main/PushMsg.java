/*
 * Shows a pushed message: the member_msg layout comes from getSourseView, and initView fills its
 * title and body from the msg_title and msg_content values of rootBundle, inherited from
 * BaseActivity.
 */
package yun.main;

import android.os.Bundle;
import android.widget.TextView;

import com.belviren.R;

import yun.common.BaseActivity;

public class PushMsg extends BaseActivity {

	@Override
	public int getSourseView() {
		return R.layout.member_msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		TextView text_title = (TextView) findViewById(R.id.text_title);
		TextView text_content = (TextView) findViewById(R.id.text_content);

		text_title.setText(rootBundle.getString("msg_title"));
		text_content.setText(rootBundle.getString("msg_content"));
	}
}
