/*
 * Robolectric tests of MenuViewList and MySpinner. Each widget is built by adding plain child
 * views under the resource ids it looks up and then calling onFinishInflate by hand, instead of
 * inflating a layout. The first test checks that picking a row from the left list hands the
 * listener a reordered copy while the caller's row array stays as given. The second checks how
 * showMenuWithResult fills the spinner levels from a saved choice, both when the choice is empty
 * and when part of it is no longer listed.
 */
package mymenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import cn.tordevio.R;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two menu widgets, laid out by hand with the views they look up. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Sets the id the widget will look for and returns the same view, so it can go straight into
	 * addView.
	 */
	private View child(int id, View view) {
		view.setId(id);
		return view;
	}

	@Test
	public void aLeafPickedFromTheWholeListLeavesTheCallersRowsAsTheyWere() {
		MenuViewList menu = new MenuViewList(context, null);
		menu.setBackgroundColor(Color.BLACK);
		ListView left = (ListView) child(R.id.listView_left, new ListView(context));
		menu.addView(left);
		menu.addView(child(R.id.listView_right, new ListView(context)));
		menu.onFinishInflate();
		LinkedList<String[]> rows = new LinkedList<String[]>();
		// A single row, {"全部", "5", null}; the array the listener receives below has its last two
		// entries in the opposite order.
		rows.add(new String[] { "全部", "5", null });
		final String[][] picked = new String[1][];
		menu.setFinishListener((which, item) -> picked[0] = item);

		menu.showMenu(0, 0, rows, null);
		// Clicks the row view the adapter itself builds for position 0, so the menu's own click
		// handling makes the pick.
		left.getAdapter().getView(0, null, left).performClick();
		assertArrayEquals(new String[] { "全部", null, "5" }, picked[0]);
		// The listener's array must be a separate one, because the caller's row keeps its original
		// order.
		assertArrayEquals(new String[] { "全部", "5", null }, rows.get(0));
	}

	private MySpinner spinner() {
		MySpinner spinner = new MySpinner(context, null);
		spinner.addView(child(R.id.bt_cancle, new View(context)));
		spinner.addView(child(R.id.bt_sure, new View(context)));
		spinner.addView(child(R.id.spinner_first, new SpinnerButton(context, null)));
		spinner.addView(child(R.id.spinner_second, new SpinnerButton(context, null)));
		spinner.addView(child(R.id.spinner_third, new SpinnerButton(context, null)));
		// Runs only after all five children are added, since this call is where the widget looks
		// them up.
		spinner.onFinishInflate();
		return spinner;
	}

	/** Rows {name, id, "parent:level"}: two provinces, a city, a district. */
	private static LinkedList<String[]> places() {
		return new LinkedList<String[]>(Arrays.asList(new String[] { "安徽", "1", "0:1" },
				new String[] { "江苏", "2", "0:1" }, new String[] { "合肥", "11", "1:2" },
				new String[] { "蜀山", "111", "11:3" }));
	}

	@Test
	public void aSavedChoiceRestoresWhatItCanAndNoChoiceStillOffersTheFirstLevel() {
		MySpinner none = spinner();
		// Four null ids mean nothing was saved. The first level still receives its placeholder and
		// both province rows (three children).
		none.showMenuWithResult(places(), new String[4], "1");
		// the placeholder and the two provinces
		assertEquals(3, none.allSpinner[0].getResId().getChildCount());

		MySpinner gone = spinner();
		// Ids 1 and 11 are listed (安徽, then 合肥 with parent 1 at level 2). Id 999 is not listed, so
		// only the third level is left without a match.
		gone.showMenuWithResult(places(), new String[] { "1", "11", "999", null }, "1");
		assertEquals("合肥", gone.allSpinner[1].getText().toString());
		// a district no longer listed leaves the placeholder alone
		assertEquals(1, gone.allSpinner[2].getResId().getChildCount());
	}
}
