package cn.prilarix.b2b.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.view.flowlayout.FlowLayout;
import cn.prilarix.b2b.common.view.flowlayout.TagAdapter;
import cn.prilarix.b2b.common.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagFlowLayoutTest {
	private Activity activity;
	private final List<Set<Integer>> reported = new ArrayList<>();
	private TagAdapter<String> adapter;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		adapter = new TagAdapter<String>(Arrays.asList("全部", "好评", "中评", "差评")) {
			@Override
			public View getView(FlowLayout parent, int position, String s) {
				TextView tv = new TextView(parent.getContext());
				tv.setText(s);
				return tv;
			}
		};
	}

	private TagFlowLayout layout(String maxSelect) {
		TagFlowLayout layout = maxSelect == null ? new TagFlowLayout(activity)
				: new TagFlowLayout(activity, Robolectric.buildAttributeSet()
						.addAttribute(R.attr.max_select, maxSelect).build());
		layout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				reported.add(selectPosSet);
			}
		});
		layout.setAdapter(adapter);
		return layout;
	}

	private static Set<Integer> set(Integer... p) {
		return new HashSet<>(Arrays.asList(p));
	}

	@Test
	public void singleSelectionByDefault() {
		TagFlowLayout layout = layout(null);
		adapter.setSelectedList(0);
		assertEquals(set(0), layout.getSelectedList());
		assertTrue(layout.getChildAt(0).isSelected());

		layout.getChildAt(2).performClick();
		assertEquals(set(2), layout.getSelectedList());
		assertFalse(layout.getChildAt(0).isSelected());
		layout.getChildAt(2).performClick();
		assertEquals(Arrays.asList(set(2), Collections.<Integer>emptySet()), reported);
	}

	@Test
	public void multiSelectionKeepsEveryPickUpToTheLimit() {
		TagFlowLayout layout = layout("2");
		layout.getChildAt(0).performClick();
		layout.getChildAt(3).performClick();
		layout.getChildAt(1).performClick();
		assertEquals(set(0, 3), layout.getSelectedList());
		layout.getChildAt(0).performClick();
		assertEquals(set(3), layout.getSelectedList());

		TagFlowLayout unlimited = layout("-1");
		for (int i = 0; i < 4; i++) {
			unlimited.getChildAt(i).performClick();
		}
		assertEquals(set(0, 1, 2, 3), unlimited.getSelectedList());
	}

	@Test
	public void tagClickListenerThatConsumesLeavesSelection() {
		TagFlowLayout layout = layout(null);
		final List<Integer> clicked = new ArrayList<>();
		layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				clicked.add(position);
				return position == 1;
			}
		});
		layout.getChildAt(1).performClick();
		layout.getChildAt(2).performClick();
		assertEquals(Arrays.asList(1, 2), clicked);
		assertEquals(set(2), layout.getSelectedList());
	}
}
