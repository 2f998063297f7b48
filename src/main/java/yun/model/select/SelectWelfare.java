/*
 * Starts a WelfareTask on create and shows a loading dialog until finishData runs, then lists the
 * returned welfare names; tapping one sends the matching NameIdBean in a Message and closes the
 * screen.
 */
package yun.model.select;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belviren.R;

import java.util.ArrayList;

import yun.bean.NameIdBean;
import yun.common.BaseActivity;
import yun.main.MG;
import yun.task.OnFinishDataListener;
import yun.task.WelfareTask;

/**
 * 选择福利：列出/pro_5/job_welfare.php的福利，所选的一项（"welfare"）交给MG的"selectWelfare"
 */
public class SelectWelfare extends BaseActivity implements OnFinishDataListener {

	private ListView list = null;

	@Override
	public int getSourseView() {
		return R.layout.public_listview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = (ListView) findViewById(R.id.public_listView2);
		list.setVisibility(View.VISIBLE);
		Progress.onCreateDialog(R.string.loading_data);
		WelfareTask task = new WelfareTask(this);
		task.setOnFinishDataListener(this);
		task.getdata();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void finishData(String dataName, Object object) {
		Progress.onfinishDialog();
		// A null result is treated as an empty list, so the dialog still closes and the list shows
		// nothing; the cast assumes the task delivers an ArrayList of NameIdBean.
		final ArrayList<NameIdBean> welfares = object == null ? new ArrayList<NameIdBean>()
				: (ArrayList<NameIdBean>) object;
		// names is filled in the same order as welfares, so a clicked row position indexes
		// straight back into welfares.
		ArrayList<String> names = new ArrayList<String>();
		for (NameIdBean bean : welfares) {
			names.add(bean.getName());
		}
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.choose_item, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("welfare", welfares.get(position));
				Message msg = new Message();
				msg.setData(bundle);
				// The bean travels as a Serializable under the key "welfare", and the screen
				// closes right after sending.
				MG.getMg().getHandler("selectWelfare").sendMessage(msg);
				finish();
			}
		});
	}
}
