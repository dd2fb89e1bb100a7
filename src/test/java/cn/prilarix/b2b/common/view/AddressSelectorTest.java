package cn.prilarix.b2b.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.common.view.addressselector.AddressSelector;
import cn.prilarix.b2b.common.view.addressselector.OnAddressSelectListener;
import cn.prilarix.b2b.struct.jdaddress.JDAddressListResponse;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import shopserver.Paths;

/** The four-level region picker over the server replacement's region tree. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressSelectorTest {
	private AddressSelector selector;
	private final List<String> events = new ArrayList<>();

	/** What AreaSelectorDialog does: ask JD_REGION_LIST for the level under parent and hand it to the selector. */
	private void load(long parent, int regionType) {
		String list = TestServer.call(Paths.regions, "parentid", parent, "regiontype", regionType).getString("response");
		List<JDAddressListResponse.JDAddress> regions = JSON.parseArray(list, JDAddressListResponse.JDAddress.class);
		if (!regions.isEmpty()) {
			selector.setCities(regions);
		}
	}

	@Before
	public void setUp() {
		TestServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		selector = new AddressSelector(activity, null);
		activity.setContentView(selector);
		selector.setTabAmount(4);
		selector.setOnItemClickListener(new OnAddressSelectListener() {
			@Override
			public void onAddressSelected(AddressSelector s, JDAddressListResponse.JDAddress address, int step) {
				events.add(step + ":" + address.regionname);
				load(address.id, step + 2);
			}
		});
		selector.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
			@Override
			public void onTabSelected(AddressSelector s, AddressSelector.Tab tab) {
				events.add("tab" + tab.getIndex());
			}

			@Override
			public void onTabReselected(AddressSelector s, AddressSelector.Tab tab) {
				events.add("again" + tab.getIndex());
			}
		});
		load(0, 1);
	}

	private void pick(String name) {
		ListView list = (ListView) selector.findViewById(R.id.address_selector_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((JDAddressListResponse.JDAddress) list.getAdapter().getItem(i)).regionname)) {
				list.performItemClick(null, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private String tabs() {
		LinearLayout tabs = (LinearLayout) selector.findViewById(R.id.address_selector_tabs);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			if (tab.getVisibility() == View.VISIBLE) {
				b.append(tab.isSelected() ? "[" + tab.getText() + "]" : tab.getText()).append(' ');
			}
		}
		return b.toString().trim();
	}

	@Test
	public void picksOneRegionPerLevelDownToTheStreet() {
		assertEquals("[请选择]", tabs());
		pick("北京");
		pick("北京市");
		assertEquals("北京 北京市 [请选择]", tabs());
		pick("朝阳区");
		pick("三环以内");
		assertEquals("北京 北京市 朝阳区 [三环以内]", tabs());
		assertEquals("[0:北京, 1:北京市, 2:朝阳区, 3:三环以内]", events.toString());
	}

	@Test
	public void anEarlierTabGoesBackToItsLevel() {
		pick("广东");
		pick("深圳市");
		LinearLayout tabs = (LinearLayout) selector.findViewById(R.id.address_selector_tabs);
		tabs.getChildAt(2).performClick();
		tabs.getChildAt(0).performClick();
		assertEquals("[请选择]", tabs());
		load(0, 1);
		pick("上海");
		assertEquals("上海 [请选择]", tabs());
		assertEquals("[0:广东, 1:深圳市, again2, tab0, 0:上海]", events.toString());
	}
}
