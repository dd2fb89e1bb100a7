/*
 * Checks the OrderStatusUtils singleton's fixed tables: list tab positions to filter codes, status
 * codes to labels, and for each status the visibility and text of the left and right order
 * buttons.
 */
package cn.prilarix.b2b.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Button;

import cn.prilarix.b2b.common.utils.OrderStatusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusRulesTest {
    private final OrderStatusUtils utils = OrderStatusUtils.getInstance();

    @Test
    public void tabPositionsMapToListFilters() {
        String[] codes = {"100", "101", "102", "103", "104", "105"};
        // Tab positions 0 to 5 map to "100" to "105", and position 6 has no filter (null).
        for (int i = 0; i < codes.length; i++) assertEquals(codes[i], utils.getStatusCode(i));
        assertNull(utils.getStatusCode(6));
        assertEquals("线下支付审核失败", utils.getStatusText("21"));
        // An unknown status has an empty label, not null.
        assertEquals("", utils.getStatusText("99"));
    }

    /** Each status: left button text (null = hidden), right button text (null = hidden). */
    @Test
    public void eachStatusShowsItsActions() {
        String[][] cases = {{"1", "取消订单", "去付款"}, {"2", null, "联系客服"}, {"3", null, "联系客服"},
                {"4", "查看物流", "确认收货"}, {"5", "立刻评价", "申请退货"}, {"6", "申请退货", "再次购买"},
                {"7", null, "删除订单"}, {"11", null, "联系客服"}, {"20", null, null}, {"21", "取消订单", "重新提交"},
                {"40", null, "联系客服"}, {"41", null, "联系客服"}, {"51", null, "联系客服"}};
        // The same two buttons are reused for every case, so each known status must set both
        // visibility and text itself.
        Button left = new Button(RuntimeEnvironment.getApplication()), right = new Button(RuntimeEnvironment.getApplication());
        for (String[] c : cases) {
            utils.setButtonsByStatus(c[0], left, right);
            check(c[0], left, c[1]);
            check(c[0], right, c[2]);
        }
        // an unknown status leaves the buttons as they were
        utils.setButtonsByStatus("99", left, right);
        check("99", right, "联系客服");
    }

    private static void check(String status, Button b, String text) {
        // The status is passed as the assertion message so that a failure names the case. Null
        // means GONE, and any text means VISIBLE with exactly that text.
        assertEquals(status, text == null ? View.GONE : View.VISIBLE, b.getVisibility());
        if (text != null) assertEquals(status, text, b.getText().toString());
    }
}
