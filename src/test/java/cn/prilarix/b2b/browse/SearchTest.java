/*
 * Walks the search page: hot words loaded from the server, suggestions while typing, the result
 * list and the search history. The history is kept in preferences under search_history_new as
 * keywords joined by #&@@#&, newest first. Results come back to SearchActivity through
 * receiveResult, and that is how the page learns that a search ran and records its keyword. The
 * history key is removed before each test so that every test starts with no history.
 */
package cn.prilarix.b2b.browse;

import org.junit.Rule;
import org.junit.rules.TestRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.utils.PreferenceHelper;
import cn.prilarix.b2b.ui.commoditylist.ui.SearchListActivity;
import cn.prilarix.b2b.ui.search.ui.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Search with hot words, suggestions, results and history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public final TestRule fresh = TestServer.fresh();

    @Before
    public void server() {
        TestServer.start();
        TestServer.login();
        // Removing the key makes history() read its empty default, so keywords from an earlier
        // test cannot leak into the asserted strings.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).remove(null, "search_history_new");
    }

    /**
     * Reads the raw stored history string, or the empty string when nothing is stored.
     */
    private static String history(Activity a) {
        return PreferenceHelper.getInstance(a).getString("search_history_new", "");
    }

    @Test
    public void hotWordsSuggestionsResultsAndHistory() {
        ActivityController<SearchActivity> searchPage = Robolectric.buildActivity(SearchActivity.class).setup();
        Activity search = searchPage.get();
        TestServer.until(() -> Ui.texts(search.findViewById(R.id.search_page_hot_tags)).contains("洗衣液"));

        ((EditText) search.findViewById(R.id.search_top_edit_key)).setText("橙汁");
        // Typing alone fetches suggestions, and while there is input the history block stays
        // hidden.
        TestServer.until(() -> Ui.texts(search.findViewById(R.id.search_page_commodity_recyclerView)).contains("鲜榨橙汁"));
        assertEquals(View.GONE, search.findViewById(R.id.search_history_layout).getVisibility());

        search.findViewById(R.id.search_top_search).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("橙汁", open.getStringExtra("keyword"));
        // ForwardType 1 goes with a keyword search; the second test sends the same extra back in
        // its result intents.
        assertEquals(1, open.getIntExtra("ForwardType", -1));

        ActivityController<SearchListActivity> resultsPage = Robolectric.buildActivity(SearchListActivity.class, open).setup();
        Activity results = resultsPage.get();
        // Nine or more texts means the results page has filled its list from the server before the
        // keyword is looked for.
        TestServer.until(() -> Ui.texts(results.findViewById(R.id.commoditylist_swipeRecyclerView)).size() >= 9);
        assertTrue(Ui.texts(results.findViewById(R.id.commoditylist_swipeRecyclerView)).contains("鲜榨橙汁"));
        // Going back returns a result. Handing it to the search page makes the page save the
        // keyword and finish, so the stored history is exactly that one keyword.
        results.onBackPressed();
        shadowOf(search).receiveResult(open, Activity.RESULT_OK, shadowOf(results).getResultIntent());
        assertEquals("橙汁", history(search));
        assertTrue(search.isFinishing());
        // Both pages are torn down so that the next SearchActivity reads the history afresh from
        // preferences.
        resultsPage.pause().stop().destroy();
        searchPage.pause().stop().destroy();

        Activity again = Robolectric.setupActivity(SearchActivity.class);
        TestServer.until(() -> Ui.texts(again.findViewById(R.id.search_page_history_tags)).contains("橙汁")
                && Ui.texts(again.findViewById(R.id.search_page_hot_tags)).contains("饼干"));
        Ui.tap(again.findViewById(R.id.search_page_hot_tags), "饼干");
        Intent hot = shadowOf(again).getNextStartedActivity();
        assertEquals("饼干", hot.getStringExtra("keyword"));
        // A hot word carries its own id, which is sent along with the keyword.
        assertEquals("3", hot.getStringExtra("id"));
    }

    @Test
    public void keepsTheTenNewestKeywordsAndClearsThem() {
        // Ten stored keywords, k1 the newest, which fills the cap this test checks.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("search_history_new", "k1#&@@#&k2#&@@#&k3#&@@#&k4#&@@#&k5#&@@#&k6#&@@#&k7#&@@#&k8#&@@#&k9#&@@#&k10");
        Activity again = Robolectric.setupActivity(SearchActivity.class);
        TestServer.until(() -> Ui.texts(again.findViewById(R.id.search_page_history_tags)).contains("k5"));
        Ui.tap(again.findViewById(R.id.search_page_history_tags), "k5");
        Intent back = new Intent().putExtra("ForwardType", 1).putExtra("BackType", 1);
        // Returning from a history tap moves k5 to the front: k5, k1, k2, k3, k4, k6 … k10. The
        // intent back is reused, and putExtra replaces its keyword.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, back.putExtra("keyword", "k5"));
        EditText input = (EditText) again.findViewById(R.id.search_top_edit_key);
        input.setText("新词");
        // The keyboard's search action runs a search just as the button does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, back.putExtra("keyword", "新词"));
        // 新词 goes first and the list stays at ten entries, so the oldest, k10, is dropped.
        assertEquals("新词#&@@#&k5#&@@#&k1#&@@#&k2#&@@#&k3#&@@#&k4#&@@#&k6#&@@#&k7#&@@#&k8#&@@#&k9", history(again));

        again.findViewById(R.id.search_page_history_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Deleting asks for confirmation first; only after 确定 is the stored history emptied and
        // its block hidden.
        Ui.tap(dialog.getWindow().getDecorView(), "确定");
        assertEquals("", history(again));
        assertEquals(View.GONE, again.findViewById(R.id.search_page_history_root).getVisibility());

        // Clearing the input shows the history area again even though it now has no entries.
        input.setText("");
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_history_layout).getVisibility());
    }
}
