/*
 * Runs a level-by-level region pick. setTabAmount builds the tabs and starts at the first level;
 * the host supplies each level's list through setCities; list taps and tab taps move current, the
 * level being picked. Moving to a level resets its tab and every later tab to the prompt, empties
 * the list and shows the progress view until the next setCities. The listeners receive each pick
 * with its level index, and each tab tap, so the host knows which level's list to fetch.
 */
package cn.prilarix.b2b.common.view.addressselector;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.struct.jdaddress.JDAddressListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picker, one tab per level. The tabs show the picks so far and "please choose" on the
 * level being picked; the list below shows that level's regions as setCities supplies them. A
 * pick fills its tab, opens the next one and waits for its list; a tap on an earlier tab goes back
 * to that level.
 */
public class AddressSelector extends LinearLayout {
	private final LinearLayout tabLayout;
	private final View progress;
	private final List<Tab> tabs = new ArrayList<>();
	private final List<JDAddressListResponse.JDAddress> cities = new ArrayList<>();
	private final CityAdapter adapter = new CityAdapter();
	/**
	 * Index of the level being picked; tabs up to it are visible and tabs after it are hidden.
	 */
	private int current;
	private OnAddressSelectListener onItemClickListener;
	private OnTabSelectedListener onTabSelectedListener;

	public interface OnTabSelectedListener {
		void onTabSelected(AddressSelector selector, Tab tab);

		void onTabReselected(AddressSelector selector, Tab tab);
	}

	public static class Tab {
		private final int index;
		private final TextView view;

		Tab(int index, TextView view) {
			this.index = index;
			this.view = view;
		}

		public int getIndex() {
			return index;
		}
	}

	public AddressSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.address_selector_layout, this, true);
		tabLayout = (LinearLayout) findViewById(R.id.address_selector_tabs);
		progress = findViewById(R.id.address_selector_progress);
		ListView list = (ListView) findViewById(R.id.address_selector_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes cities, the same list the adapter shows.
				select(cities.get(position));
			}
		});
	}

	public void setTabAmount(int n) {
		tabLayout.removeAllViews();
		tabs.clear();
		for (int i = 0; i < n; i++) {
			TextView view = (TextView) LayoutInflater.from(getContext())
					.inflate(R.layout.address_selector_tab, tabLayout, false);
			final Tab tab = new Tab(i, view);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabClicked(tab);
				}
			});
			tabs.add(tab);
			tabLayout.addView(view);
		}
		// Starts again at the first level. setTabAmount must run before any pick, because select
		// reads tabs.get(current).
		current = 0;
		showTabs();
	}

	public void setCities(List<JDAddressListResponse.JDAddress> list) {
		cities.clear();
		// Replaces the shown level's regions and ends the loading state.
		cities.addAll(list);
		adapter.notifyDataSetChanged();
		hideProgress();
	}

	public void hideProgress() {
		progress.setVisibility(GONE);
	}

	public void setOnItemClickListener(OnAddressSelectListener l) {
		onItemClickListener = l;
	}

	public void setOnTabSelectedListener(OnTabSelectedListener l) {
		onTabSelectedListener = l;
	}

	private void select(JDAddressListResponse.JDAddress address) {
		// The level is captured before current moves, so the listener gets the level just picked:
		// a pick on tab 0 of 3 reports 0 and opens tab 1.
		int step = current;
		tabs.get(step).view.setText(address.regionname);
		// On the last level current stays where it is and no list is awaited; a new pick there
		// only replaces that tab's text.
		if (step < tabs.size() - 1) {
			current = step + 1;
			for (int i = current; i < tabs.size(); i++) {
				tabs.get(i).view.setText(R.string.address_selector_choose);
			}
			waitForCities();
		}
		showTabs();
		if (onItemClickListener != null) {
			onItemClickListener.onAddressSelected(this, address, step);
		}
	}

	private void onTabClicked(Tab tab) {
		// A tap on the level already being picked keeps its list and later picks and only reports
		// a reselect.
		if (tab.index == current) {
			if (onTabSelectedListener != null) {
				onTabSelectedListener.onTabReselected(this, tab);
			}
			return;
		}
		current = tab.index;
		// The tapped tab's own pick is cleared too, since that level is about to be picked again.
		for (int i = current; i < tabs.size(); i++) {
			tabs.get(i).view.setText(R.string.address_selector_choose);
		}
		waitForCities();
		showTabs();
		if (onTabSelectedListener != null) {
			onTabSelectedListener.onTabSelected(this, tab);
		}
	}

	private void waitForCities() {
		cities.clear();
		adapter.notifyDataSetChanged();
		progress.setVisibility(VISIBLE);
	}

	private void showTabs() {
		for (Tab tab : tabs) {
			// Tabs after current are hidden, and the selected state marks the level being picked.
			tab.view.setVisibility(tab.index <= current ? VISIBLE : GONE);
			tab.view.setSelected(tab.index == current);
			// A fresh tab with empty text shows the prompt instead.
			if (tab.index == current && tab.view.getText().length() == 0) {
				tab.view.setText(R.string.address_selector_choose);
			}
		}
	}

	private class CityAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the region's id field.
			return cities.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list passes one and inflates a new one only when it
			// does not.
			TextView view = (TextView) (convertView != null ? convertView
					: LayoutInflater.from(parent.getContext()).inflate(R.layout.address_selector_item, parent, false));
			view.setText(cities.get(position).regionname);
			return view;
		}
	}
}
