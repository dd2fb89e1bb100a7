package cn.prilarix.b2b.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.prilarix.b2b.common.base.LazyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LazyFragmentTest {
    /** Follows the contract of the app's lazy pages: fetch while loaded data is not yet prepared. */
    public static class Page extends LazyFragment {
        int fetches;
        int shown;
        int hidden;

        @Override public int getLayoutId() { return android.R.layout.simple_list_item_1; }
        @Override public void bindViews(View view) { }
        @Override public void initListeners() { }
        @Override public void initData() { isDataLoaded = true; loadData(); }
        @Override protected void loadData() { if (isDataLoaded && !isViewPrepared) fetches++; }
        @Override protected void onVisible() { shown++; super.onVisible(); }
        @Override protected void onInvisible() { hidden++; super.onInvisible(); }
        @Override public void onClick(View v) { }
        boolean visible() { return isVisibleToUser; }
        void succeed() { isViewPrepared = true; }
    }

    @Test
    public void loadsUntilALoadSucceedsThenOnlyTracksVisibility() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Page page = new Page();
        page.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(1, page.fetches);
        assertFalse(page.visible());

        page.setUserVisibleHint(true);
        assertEquals("a failed load is tried again when the page is shown", 2, page.fetches);
        page.succeed();
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        assertEquals(2, page.fetches);
        assertEquals(2, page.shown);
        assertEquals(2, page.hidden);
        assertTrue(page.visible());
    }
}
