/*
 * Builds the search tab: SesrchFragment loads the city's keyword list by POST when the network
 * check passes and shows it in a list. The search button and a tapped keyword both open
 * SearchResultList with the text in edit_content. A tapped keyword is first copied into
 * edit_content, so both paths go through loadSearchTask, which refuses empty input.
 */
package yun.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.belviren.R;

import java.util.ArrayList;

import task.Callback;
import task.GetDataByPostTask;

import yun.bean.KeyBean;
import yun.common.Account;
import yun.common.BaseFragment;
import yun.common.MyFragmentActivity;
import yun.util.ParmsJson;
import yun.util.Tools;

public class TabSearch extends MyFragmentActivity {
	@Override
	public Fragment getFragment() {
		return new SesrchFragment();
	}

	public static class SesrchFragment extends BaseFragment {
		private Button bt_search;
		private ListView list_keys;
		EditText edit_content;

		@Override
		public int getSourseView() {
			return R.layout.fragment_search;
		}

		@Override
		public void createData() {
			edit_content = (EditText) mainView.findViewById(R.id.edit_content);
			bt_search = (Button) mainView.findViewById(R.id.bt_search);
			list_keys = (ListView) mainView.findViewById(R.id.list_keys);
			bt_search.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadSearchTask();
				}
			});
			loadAllKeys();
		}

		/**
		 * 获取所有关键字
		 */
		private void loadAllKeys() {
			// With no network, no request is sent and the keyword list stays empty.
			if (checkNet()) {
				String[] params = new String[2];
				params[0] = Tools.getUrl("/keyword_list.php");
				// Keywords are asked for the city name held by Account, packed as a comma-joined
				// name and value pair.
				params[1] = "cityName," + Account.getCityName();
				new GetDataByPostTask(new Callback<Pair<String, String>>() {

					@Override
					public void onFinish(Pair<String, String> t) {
						final ArrayList<KeyBean> beanList = ParmsJson
								.stringToGson(t.second,
										new TypeToken<ArrayList<KeyBean>>() {
										}.getType());
						// A reply that fails to parse leaves the list without an adapter, so
						// nothing is shown.
						if (beanList != null) {
							loadAdapter(beanList);
						}
					}
				}, getActivity()).execute(params);
			}
		}

		/**
		 * 显示关键字列表，点击即搜索
		 */
		final void loadAdapter(final ArrayList<KeyBean> beanList) {
			list_keys.setAdapter(new BaseAdapter() {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// Each row is inflated fresh and convertView is not reused; the row text is
					// the keyword at that position.
					View view = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_search, null);
					TextView text_item = (TextView) view
							.findViewById(R.id.text_item);
					text_item.setText(beanList.get(position).getKeyWord());
					return view;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					// Returns the position index rather than the KeyBean, so callers needing the
					// keyword must read beanList directly, as onItemClick does.
					return position;
				}

				@Override
				public int getCount() {
					return beanList.size();
				}
			});
			list_keys.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The keyword is written into edit_content first, because loadSearchTask reads
					// the search text only from that field.
					edit_content.setText(beanList.get(position).getKeyWord());
					loadSearchTask();
				}

			});
		}

		/**
		 * 搜索
		 */
		final void loadSearchTask() {
			// An empty field shows a message and opens nothing, so SearchResultList always
			// receives a non-empty keyWord.
			if (TextUtils.isEmpty(edit_content.getText())) {
				Tools.ShowByStr(getActivity(), "查询内容不能为空!");
			} else {
				Intent intent = new Intent(getActivity(),
						SearchResultList.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "搜索结果");
				// The keyword is passed as a plain string extra under "keyWord", next to the page
				// title.
				bundle.putString("keyWord", edit_content.getText().toString());
				getActivity().startActivity(intent.putExtras(bundle));
			}
		}
	}
}
