/*
 * Feeds a fixed grid menu: titles come from a string-array resource and icons from allImg, both
 * indexed by the same position, and each cell plays a scale animation as it is drawn. setListView
 * attaches the adapter and its click listener to a GridView, and a click maps the position to one
 * of six screens, passing the title and, for the first four, a numeric tag in the extras.
 */
package yun.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviren.R;

import yun.pro.car.CarTabHost;
import yun.pro.house.HouseTabHost;
import yun.pro.job.TabJobhost;
import yun.pro.store.EatPlayCategory;
import yun.pro.store.HotelsList;
import yun.pro.store.MallList;

public class TabPro extends BaseAdapter implements OnItemClickListener {
	private String[] titles = null;
	private Context context = null;
	/**
	 * Icons in menu order; position i pairs allImg[i] with titles[i], so proList must not hold
	 * more than six entries.
	 */
	private int[] allImg = { R.drawable.pro0, R.drawable.pro1,
			R.drawable.pro2, R.drawable.pro3, R.drawable.pro4, R.drawable.pro5 };
	/**
	 * One shared Animation instance is restarted on a cell every time getView runs, including when
	 * a recycled view is rebound.
	 */
	private Animation animation;

	public TabPro(Context context) {
		this.context = context;
		titles = context.getResources().getStringArray(R.array.proList);
		animation = AnimationUtils.loadAnimation(context,
				R.anim.gradually_scale);
	}

	public void setListView(View rootView) {
		// The root view must be a GridView, otherwise the cast throws ClassCastException.
		GridView gridView = (GridView) rootView;
		gridView.setAdapter(this);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled cell when one is given; only a fresh cell is inflated, with no
		// parent attached.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pro, null);
		}

		ImageView img_logo = (ImageView) convertView
				.findViewById(R.id.img_logo);
		TextView text_title = (TextView) convertView
				.findViewById(R.id.text_title);

		img_logo.setImageResource(allImg[position]);
		text_title.setText(titles[position]);
		convertView.startAnimation(animation);
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The title is put once for every case; cases 4 and 5 send only the title, with no tag.
		Bundle bundle = new Bundle();
		bundle.putString("title", titles[position]);
		switch (position) {
		case 0:
			Intent intent1 = new Intent(context, EatPlayCategory.class);
			bundle.putString("title", titles[position]);
			bundle.putInt("tag", 1);
			context.startActivity(intent1.putExtras(bundle));
			break;
		case 1:
			Intent intent2 = new Intent(context, MallList.class);
			bundle.putString("title", titles[position]);
			bundle.putInt("tag", 3);
			context.startActivity(intent2.putExtras(bundle));
			break;
		case 2:
			Intent intent3 = new Intent(context, HotelsList.class);
			bundle.putInt("tag", 4);
			context.startActivity(intent3.putExtras(bundle));
			break;
		case 3:
			Intent intent4 = new Intent(context, CarTabHost.class);
			bundle.putInt("tag", 5);
			context.startActivity(intent4.putExtras(bundle));
			break;
		case 4:
			Intent intent5 = new Intent(context, TabJobhost.class);
			context.startActivity(intent5.putExtras(bundle));
			break;

		case 5:
			Intent intent = new Intent(context, HouseTabHost.class);
			context.startActivity(intent.putExtras(bundle));
			break;

		}
	}

}
