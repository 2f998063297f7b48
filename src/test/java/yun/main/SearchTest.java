/*
 * Checks search from the main screen's search tab: the hot keyword list, the toast for an empty
 * query, and a keyword search whose results come ten to a page across modules, with a pull up
 * loading the next page and a job result opening its detail screen.
 */
package yun.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belviren.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Posts;
import yun.AppTestCase;
import yun.details.Job_FullTimeDetails;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestCase {

	@Test
	public void hotKeywordsSearchEveryModuleTenAPage() {
		// ten more hotel stores of the city, so the results fill more than a page
		for (int i = 0; i < 10; i++) {
			// Each added store is module 5, city 1, passed review, and named with the keyword, so
			// all ten match the search in the current city.
			JsonObject store = new JsonObject();
			store.addProperty("id", 100 + i);
			store.addProperty("module", 5);
			store.addProperty("cityId", 1);
			store.addProperty("review", Posts.PASSED);
			store.addProperty("name", "连锁酒店" + i);
			backend.array("posts").add(store);
		}
		loadCities();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		((RadioButton) main.findViewById(R.id.rb2)).setChecked(true);
		idle();
		final ListView keys = (ListView) main.findViewById(R.id.list_keys);
		waitFor(() -> keys.getAdapter() != null);
		assertEquals("酒店\n二手车\n家政\n", texts(keys));

		EditText box = (EditText) main.findViewById(R.id.edit_content);
		// An empty box only shows a toast and starts nothing.
		main.findViewById(R.id.bt_search).performClick();
		assertEquals("查询内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		// Tapping a hot keyword fills the box and starts the search at once.
		keys.performItemClick(null, 0, 0);
		assertEquals("酒店", box.getText().toString());
		SearchResultList results = next(main, SearchResultList.class);
		final ListView list = (ListView) results.findViewById(R.id.public_listView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		// After this search, the backend's count for this city and keyword reads 4.
		assertEquals(4, backend.data.getAsJsonObject("searches").getAsJsonObject("合肥").get("酒店").getAsInt());

		// scrolled to the end, a pull up loads the next page
		results.layout_scroll.getRefreshableView().scrollTo(0, 100000);
		// A negative distance pulls up from the bottom, which loads page two: the first 10 plus 2
		// more gives 12.
		pull(results.layout_scroll, -400);
		waitFor(() -> list.getAdapter().getCount() == 12);
		// the waiting post and the other city's are not found; the job opens the job's page
		int job = 0;
		// Finds the job result's index by title among all 12 loaded results, keeping 0 if it is
		// absent.
		for (int i = 0; i < 12; i++) {
			job = "酒店前台".equals(results.beanLists.get(i).getTitle()) ? i : job;
		}
		assertEquals(View.VISIBLE, list.getVisibility());
		list.performItemClick(null, job, 0);
		Intent details = shadowOf(results).getNextStartedActivity();
		assertEquals(Job_FullTimeDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(3, details.getIntExtra("id", 0));
		assertEquals(8, details.getIntExtra("module", 0));
	}
}
