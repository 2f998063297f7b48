/*
 * Shows the comment list for one item, chosen by the "id" and "module" values in the activity's
 * incoming bundle, and lets the user open a screen to write a new comment. The base list activity
 * drives loading: it takes the URL and query pairs from loadParams, turns each response into beans
 * with parmsJson and binds them through loadAdapter. A handler registered under
 * "updateCommentsList" in onCreate lets other screens ask for a reload, and onDestroy removes it
 * again.
 */
package yun.pro.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.LinkedList;

import util.OnlyYouHelpMe;

import widget.XListView;

import yun.adapter.CommentAdapter;
import yun.add.SendStoreComment;
import yun.bean.CommentBean;
import yun.common.BaseXListActivity;
import yun.main.MG;
import yun.util.ParmsJson;
import yun.util.Tools;

/**
 * 所有信息的评论列表
 *
 */
public class Comment extends BaseXListActivity<CommentBean, CommentAdapter>{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int paddingPx = OnlyYouHelpMe.Dp2Px(this, 3);
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) text_right.getLayoutParams();
		lp2.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp2.rightMargin = paddingPx;
		text_right.setLayoutParams(lp2);
		text_right.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		// With COMPLEX_UNIT_PX the size is taken as raw pixels, so the 10 sp value is converted to
		// pixels before it is passed in.
		text_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, OnlyYouHelpMe.sp2px(this, 10));
		text_right.setBackground(getResources().getDrawable(R.drawable.figure_white));
		text_right.setText(getString(R.string.Comment));
		text_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 跳转发布评论
				 */
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.sendComment));
				// The same item id and module that select this list are forwarded, so the new
				// comment is tied to the item being viewed.
				bundle.putInt("id", rootBundle.getInt("id"));
				bundle.putInt("module", rootBundle.getInt("module"));
                startActivity(new Intent(Comment.this, SendStoreComment.class).putExtras(bundle));
			}
		});
		
		MG.getMg().setHandler("updateCommentsList", new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any message sent to this handler, whatever its content, reloads the list through
				// onRefresh.
				onRefresh();
			}
		});
	}

	@Override
	public String[] loadParams() {
		String[] params = new String[]{
				Tools.getUrl("/comment_list.php"),
				"module," + rootBundle.getInt("module"),
				"businessId," + rootBundle.getInt("id") };
		return params;
	}

	@Override
	public void loadAdapter(XListView listview) {
		Boolean isFirstLoadAdapter = false;
 		if (adapter == null) {
			adapter = new CommentAdapter(this, beanLists);
		}else {
			// The flag is false when the adapter is created here and true on each later load that
			// reuses the existing adapter.
			isFirstLoadAdapter = true;
		}
		adapter.setListView(listview, isFirstLoadAdapter);
	}

	@Override
	public LinkedList<CommentBean> parmsJson(Pair<String, String> t) {
		// Only the second element of the pair is parsed; it is read as a JSON array of comment
		// objects.
		LinkedList<CommentBean> baseBeans = ParmsJson.stringToGson(t.second,new TypeToken<LinkedList<CommentBean>>() {}.getType());
		return baseBeans;
	}

	@Override
	public void onDestroy() {
		// Unregisters the handler before the base teardown, pairing with the registration made in
		// onCreate.
		MG.getMg().removeHandler("updateCommentsList");
		super.onDestroy();
	}
}
