/*
 * Maps order status codes to display labels and to the texts and visibility of two action buttons,
 * and maps a tab position to a query code. One lazily created instance holds the label map, which
 * is filled on the first label lookup. Status codes are strings such as "1" or "41", and the label
 * map and the button switch cover the same thirteen codes.
 */
package cn.prilarix.b2b.common.utils;

import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

public class OrderStatusUtils {

    /**
     * Created on the first getInstance call and kept in a static field after that.
     */
    private static OrderStatusUtils instance = null;

    /**
     * Stays empty until getStatusText first calls initLabels.
     */
    private Map<String, String> labels = new HashMap<>();

    public static OrderStatusUtils getInstance() {
        if (null == instance) {
            instance = new OrderStatusUtils();
        }
        return instance;
    }

    private void initLabels() {
        labels.put("1", "等待付款");
        labels.put("2", "等待审核");
        labels.put("3", "等待发货");
        labels.put("4", "等待收货");
        labels.put("5", "等待评价");
        labels.put("6", "交易成功");
        labels.put("7", "已取消");
        labels.put("11", "退货处理中");
        labels.put("20", "线下支付待审核");
        labels.put("21", "线下支付审核失败");
        labels.put("40", "退款处理中");
        labels.put("41", "已退款");
        labels.put("51", "已完成");
    }

    /**
     * Positions 0 to 5 map to "100" to "105". Any other position, such as 6 or -1, returns null.
     */
    public String getStatusCode(int position) {
        String code = null;
        switch (position) {
            case 0:
                code = "100";
                break;
            case 1:
                code = "101";
                break;
            case 2:
                code = "102";
                break;
            case 3:
                code = "103";
                break;
            case 4:
                code = "104";
                break;
            case 5:
                code = "105";
                break;
        }
        return code;
    }

    public String getStatusText(String s) {
        // Nothing in this class clears the map, so initLabels runs only on the first lookup.
        if (labels.isEmpty()) {
            initLabels();
        }
        String text = labels.get(s);
        // An unknown code such as "8" gives an empty string rather than null.
        return text == null ? "" : text;
    }

    public void setButtonsByStatus(String status, Button leftBtn, Button rightBtn) {
        // status must not be null, because a switch on a null String throws NullPointerException.
        // An unlisted code changes neither button, so whatever text and visibility they had before
        // remain.
        switch (status) {
            case "1":
                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
                leftBtn.setText("取消订单");
                rightBtn.setText("去付款");
                break;
            case "2":
                // A hidden left button keeps its old text; only its visibility changes.
                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("联系客服");
                break;
            case "3":
                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("联系客服");
                break;
            case "4":
                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
                leftBtn.setText("查看物流");
                rightBtn.setText("确认收货");
                break;
            case "5":
                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
                leftBtn.setText("立刻评价");
                rightBtn.setText("申请退货");
                break;
            case "6":
                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
                leftBtn.setText("申请退货");
                rightBtn.setText("再次购买");
                break;
            case "7":
                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("删除订单");
                break;
            case "11":
                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("联系客服");
                break;
            case "20":
                // Both buttons are hidden and neither text is set.
                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
                break;
            case "21":
                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
                // Same left text as status 1, paired with a different right action.
                leftBtn.setText("取消订单");
                rightBtn.setText("重新提交");
                break;
            case "40":
                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("联系客服");
                break;
            case "41":
                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("联系客服");
                break;
            case "51":
                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("联系客服");
                break;
        }
    }
}
