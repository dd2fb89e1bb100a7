package cn.prilarix.b2b.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.struct.search.SearchResponse;
import cn.prilarix.b2b.ui.commoditylist.adapter.CommodityListAdapter;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Prices are shown only to a logged-in user whose store is approved (audit state 1). */
@RunWith(RobolectricTestRunner.class)
public class PriceGateTest {
    private String priceShown(Activity activity) {
        SearchResponse.GoodsInfo goods = new SearchResponse.GoodsInfo();
        goods.setGoodsName("矿泉水");
        goods.setGoodsPrice("12.50");
        goods.setPromotionPirce("0");
        CommodityListAdapter adapter = new CommodityListAdapter(activity);
        adapter.setGoods(Collections.singletonList(goods));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.commoditylist_item_discountprice)).getText().toString();
    }

    @Test
    public void priceOnlyForAnApprovedStore() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AppApplication.clearLoginInfo();
        assertEquals(activity.getString(R.string.login_look_price), priceShown(activity));

        AppApplication.saveLoginInfo("10001", "t");
        AppApplication.getInstance().setAuditState(0);
        assertEquals(activity.getString(R.string.check_look_price), priceShown(activity));

        AppApplication.getInstance().setAuditState(1);
        assertEquals(activity.getString(R.string.detail_rmb, "12.5"), priceShown(activity));
        AppApplication.clearLoginInfo();
    }
}
