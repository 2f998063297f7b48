/*
 * Shows the single fragment a subclass supplies inside the main layout's container.
 */
package yun.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.belviren.R;

/**
 * 只装一个Fragment的界面：子类在getFragment()里给出它，
 * 所以每个Tab的Fragment也能作为单独的界面打开
 */
public abstract class MyFragmentActivity extends FragmentActivity {

	/**
	 * Called only when there is no saved state, that is on a fresh start.
	 */
	public abstract Fragment getFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// After a recreation the fragment manager restores the earlier fragment itself, so adding
		// again here would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.layout_container, getFragment()).commit();
		}
	}
}
