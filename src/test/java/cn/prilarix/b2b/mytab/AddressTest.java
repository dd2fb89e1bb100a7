/*
 * Exercises the address list in its two modes and the editor against the test server, reading what
 * the server saved through `saved()`. The list is opened with manage, which waits until the
 * adapter matches the saved addresses. edit then follows the editor that the list started for a
 * result, fills and saves it, and feeds the result back with `receiveResult`, which is what makes
 * the list refresh. Rows are read through the adapter rather than the laid-out views.
 */
package cn.prilarix.b2b.mytab;

import static cn.prilarix.b2b.mytab.MyTabUi.tap;
import static cn.prilarix.b2b.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.prilarix.b2b.R;
import cn.prilarix.b2b.TestServer;
import cn.prilarix.b2b.struct.jdaddress.JDAddressListResponse;
import cn.prilarix.b2b.struct.mylehu.myaddress.AddressListResponse;
import cn.prilarix.b2b.ui.address.ui.EditorAddressActivity;
import cn.prilarix.b2b.ui.address.ui.ManageAddressActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Delivery addresses from the "my" tab (manage mode) and from the checkout (pick mode). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Rule
    public final TestRule prefs = TestServer.fresh();

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.login();
    }

    private static List<JSONObject> saved() {
        return TestServer.state().addresses(TestServer.USER_ID);
    }

    /**
     * Type 2 opens manage mode and type 1 pick mode. The adapter holds one row more than the saved
     * addresses (the add row), so the wait ends when count − 1 equals the saved count.
     */
    private static ManageAddressActivity manage(int type) {
        Intent i = new Intent().putExtra("AddressManageType", type);
        ManageAddressActivity a = Robolectric.buildActivity(ManageAddressActivity.class, i).setup().get();
        until(() -> list(a).getAdapter().getCount() - 1 == saved().size());
        return a;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.address_list);
    }

    /**
     * Builds a fresh view from the adapter each call, so every call reflects current data and
     * works for rows not laid out on screen.
     */
    private static View row(Activity a, int i) {
        return list(a).getAdapter().getView(i, null, list(a));
    }

    /** Follows the editor the list started and hands its result back to the list. */
    private static void edit(ManageAddressActivity list, String name, String phone, String... regions) {
        // The list started the editor for a result; the same intent is reused to build the editor
        // and later to deliver its result back.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        EditorAddressActivity e = Robolectric.buildActivity(EditorAddressActivity.class, started).setup().get();
        ((TextView) e.findViewById(R.id.address_editor_name)).setText(name);
        ((TextView) e.findViewById(R.id.address_editor_phone)).setText(phone);
        if (regions.length > 0) {
            // The province field opens one picker dialog that walks through each region level in
            // the order given.
            e.findViewById(R.id.address_editor_province).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ListView picker = (ListView) d.findViewById(R.id.address_selector_list);
            for (String r : regions) {
                // Each level loads asynchronously, so the wait holds until the name appears before
                // it is clicked by position.
                until(() -> position(picker, r) >= 0);
                int p = position(picker, r);
                picker.performItemClick(null, p, p);
            }
            // The dialog closes on its own after the last level is picked.
            until(() -> !d.isShowing());
        }
        ((TextView) e.findViewById(R.id.address_editor_detail_location)).setText("科技园1号");
        // The title's custom back button saves; the editor finishes with result code 101.
        tap(e.findViewById(R.id.common_view_back_custom));
        until(e::isFinishing);
        assertEquals(101, shadowOf(e).getResultCode());
        shadowOf(list).receiveResult(started, 101, shadowOf(e).getResultIntent());
    }

    /**
     * Linear search by region name; −1 means not loaded yet, which the waits in edit rely on.
     */
    private static int position(ListView l, String name) {
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (name.equals(((JDAddressListResponse.JDAddress) l.getAdapter().getItem(i)).regionname)) return i;
        }
        return -1;
    }

    @Test
    public void addsWithTheRegionPickerThenEdits() {
        ManageAddressActivity a = manage(2);
        // The reset state holds one address, shown at row 0.
        assertEquals("测试店主", ((TextView) row(a, 0).findViewById(R.id.address_name)).getText().toString());

        // With one address, row 1 is the add row.
        list(a).getAdapter().getView(1, null, list(a)).findViewById(R.id.address_add).performClick();
        edit(a, "李四", "13912345678", "广东", "深圳市", "南山区");
        // Two addresses plus the add row.
        until(() -> list(a).getAdapter().getCount() == 3);
        JSONObject added = saved().get(1);
        assertEquals("李四", added.getString("name"));
        // The location line concatenates province, city, area and the fixed detail text.
        assertEquals("广东深圳市南山区科技园1号", ((TextView) row(a, 1).findViewById(R.id.address_location)).getText().toString());
        assertEquals(3155L, added.getLongValue("areaId"));

        row(a, 1).findViewById(R.id.address_editor).performClick();
        // No regions are passed, so the picker is skipped and the saved area stays 南山区.
        edit(a, "李四四", "13912345679");
        until(() -> "李四四".equals(((TextView) row(a, 1).findViewById(R.id.address_name)).getText().toString()));
        assertEquals("13912345679", saved().get(1).getString("phone"));
        assertEquals("南山区", saved().get(1).getString("area"));
    }

    @Test
    public void setsTheDefaultAndDeletingItHandsItToAnother() {
        // A second address is added directly on the server with `enable` 0.
        TestServer.call(shopserver.Paths.addressAdd, "userId", TestServer.USER_ID, "token", TestServer.token(TestServer.PHONE),
                "name", "王五", "phone", "13700000000", "province", "上海", "provinceId", 2, "city", "上海市", "cityId", 78, "address", "一号", "enable", 0);
        TestServer.login();
        ManageAddressActivity a = manage(2);
        row(a, 1).findViewById(R.id.address_checkbox).performClick();
        // Ticking the checkbox makes that address the default on the server and clears the flag on
        // the other.
        until(() -> saved().get(1).getIntValue("enable") == 1);
        assertEquals(0, saved().get(0).getIntValue("enable"));

        // Deleting the default goes through a confirm dialog; afterwards the remaining address
        // becomes the default and is shown checked.
        row(a, 1).findViewById(R.id.address_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        until(() -> list(a).getAdapter().getCount() == 2);
        assertEquals("测试店主", saved().get(0).getString("name"));
        assertEquals(1, saved().get(0).getIntValue("enable"));
        assertTrue(((android.widget.CheckBox) row(a, 0).findViewById(R.id.address_checkbox)).isChecked());
    }

    @Test
    public void pickModeReturnsTheChosenAddress() {
        ManageAddressActivity a = manage(1);
        // Pick mode hides the delete control.
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.address_delete).getVisibility());
        // Tapping an address finishes the list with result 101 and the address as a parcelable
        // extra.
        list(a).performItemClick(null, 0, 0);
        assertTrue(a.isFinishing());
        assertEquals(101, shadowOf(a).getResultCode());
        AddressListResponse.AddressItem item = shadowOf(a).getResultIntent().getParcelableExtra("addressItem");
        assertEquals("20001", item.addressId);
    }

    @Test
    public void theEditorRefusesAPhoneThatIsNotElevenDigitsFromOne() {
        // Editor type 1 is opened directly, with no list to receive a result.
        EditorAddressActivity e = Robolectric.buildActivity(EditorAddressActivity.class,
                new Intent().putExtra("AddressEditorType", 1)).setup().get();
        ((TextView) e.findViewById(R.id.address_editor_name)).setText("李四");
        ((TextView) e.findViewById(R.id.address_editor_phone)).setText("23912345678");
        ((TextView) e.findViewById(R.id.address_editor_detail_location)).setText("科技园1号");
        tap(e.findViewById(R.id.common_view_back_custom));
        // A phone starting with 2 is refused at once with the toast, so nothing is saved and no
        // result is set.
        assertEquals(e.getString(R.string.phone_num_legal), ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().size());
        assertNull(shadowOf(e).getResultIntent());
    }
}
