/*
 * Exercises paying, the paged order list, the unpaid and awaiting-delivery lists reached from the
 * goods screen, and the refund list, all against the test server. Orders are created through the
 * base class helpers, and screens are started either directly or by following the intent the
 * previous screen started. List rows are rebuilt from the adapter for inspection and clicks.
 * Outcomes are checked both on screen and in the store rows that belong to the logged-in user.
 */
package com.norbezo.pnc.shop;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.activitys.DetailActivity;
import com.norbezo.pnc.activitys.EvaluateActivity;
import com.norbezo.pnc.activitys.GoodsActivity;
import com.norbezo.pnc.activitys.OrderListActivity;
import com.norbezo.pnc.activitys.PaymentActivity;
import com.norbezo.pnc.activitys.RefundOrderActivity;
import com.norbezo.pnc.activitys.UnpayOrderActivity;
import com.norbezo.pnc.activitys.UntakeDeliveryOrderActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C3, C4, C5: paying, the order lists by state and the actions each state allows. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends ShopTestBase {

    /**
     * Blocks until the adapter exists and holds exactly count rows, so each call also waits for a
     * load or reload to settle.
     */
    private static ListView list(android.app.Activity a, int count) {
        ListView lv = a.findViewById(R.id.lv_main);
        TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        return lv;
    }

    /**
     * Builds row i afresh from the adapter with no view to recycle; it is not attached to the
     * ListView, but its click listeners still run.
     */
    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        // false leaves the order unpaid; its id is passed as orderno with a price of 100.0.
        JsonObject order = order("莲花耳钉", false);
        PaymentActivity pay = start(PaymentActivity.class, new Intent().putExtra("price", 100.0)
                .putExtra("shopdetail", "莲花耳钉").putExtra("orderno", order.get("id").getAsString()));
        // Picks the Alipay row, then taps pay.
        click(pay.findViewById(R.id.ll_zfb));
        click(pay.findViewById(R.id.pay));
        TestServer.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, mine("orders").size());
        // In the store an ispay id of 0 marks a paid order (the base class sets it so for shipped
        // orders), so any other id means the order is still unpaid.
        assertTrue(mine("orders").get(0).getAsJsonObject("ispay").get("id").getAsInt() != 0);
    }

    @Test
    public void orderListLoadsMoreAfterAFailedPageAndGrowsOnReturn() throws Exception {
        // Eleven orders are one more than the ten rows the first page must show.
        for (int i = 0; i < 11; i++) {
            order("订单" + i, false);
        }
        ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class).setup();
        OrderListActivity a = c.get();
        list(a, 10);
        SmartRefreshLayout srl = a.findViewById(R.id.srl_main);
        // While get_order_list fails, a load-more shows the failure layer instead of adding rows.
        TestServer.failing("get_order_list", () -> {
            srl.autoLoadmore();
            TestServer.waitFor(() -> a.findViewById(R.id.rl_loadfaild).isShown());
        });
        // Tapping the failure layer brings the main layer back; only then does the next load-more
        // fetch the eleventh order.
        click(a.findViewById(R.id.rl_loadfaild));
        TestServer.waitFor(() -> a.findViewById(R.id.rl_main).isShown());
        srl.autoLoadmore();
        list(a, 11);
        // an order placed meanwhile: coming back re-reads the last page in place, which now holds two
        order("新订单", false);
        // Pause, stop and restart walk the lifecycle a return to this screen takes; the count must
        // then reach twelve.
        c.pause().stop().restart();
        list(a, 12);
    }

    @Test
    public void unpaidListOpensDetailAndDeletes() throws Exception {
        // Only the first order's id is kept: the list shows newest first, so this order sits in
        // the last row, index 2.
        String last = order("银杏胸针", false).get("id").getAsString();
        order("星月项链", false);
        order("四叶草手链", false);
        GoodsActivity goods = start(GoodsActivity.class, null);
        click(goods.findViewById(R.id.rl_unpay));
        UnpayOrderActivity unpaid = next(goods, UnpayOrderActivity.class);
        ListView lv = list(unpaid, 3);

        View first = row(lv, 0);
        assertEquals("四叶草手链", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // Rows of unpaid orders show the pay button.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_pay).getVisibility());
        // A row click opens the detail screen, whose price comes from the 100 the order helper
        // gives every goods item.
        lv.performItemClick(first, 0, 0);
        DetailActivity detail = next(unpaid, DetailActivity.class);
        assertEquals("￥100.0", ((TextView) detail.findViewById(R.id.detail_prise)).getText().toString());

        // two deletes are tapped (the wait closed by a tap beside it) before the first reply; the later row's reply comes last
        View third = row(lv, 2);
        // The del_order request whose order_id equals last, the row-2 tap, is to be answered after
        // the other; the block ends once only one of this user's three orders is left in the
        // store.
        TestServer.answeredLast("del_order", q -> q.get("order_id").equals(last), () -> {
            click(first.findViewById(R.id.tv_delete));
            dialog().cancel();
            click(third.findViewById(R.id.tv_delete));
            TestServer.waitFor(() -> mine("orders").size() == 1);
        });
        // The middle order survives, and the list must shrink to that single row once both replies
        // are handled.
        assertEquals("星月项链", mine("orders").get(0).get("title").getAsString());
        TestServer.waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("星月项链", ((TextView) row(lv, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void shippedOrderIsSignedForThenReviewedAndShowsRefundInfo() throws Exception {
        // One shipped and one unpaid order: the awaiting-delivery list must show only the shipped
        // one.
        JsonObject order = order("珍珠吊坠", true);
        order("未付的戒指", false);
        GoodsActivity goods = start(GoodsActivity.class, null);
        click(goods.findViewById(R.id.rl_untakedelivery));
        UntakeDeliveryOrderActivity untaken = next(goods, UntakeDeliveryOrderActivity.class);
        View row = row(list(untaken, 1), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_view_delivery).getVisibility());
        // Signing for it must set the order's istakedelivery id to 0 in the store, and the screen
        // then starts the review screen carrying the order id.
        click(row.findViewById(R.id.tv_sign_order));
        TestServer.waitFor(() -> store.byId("orders", order.get("id").getAsString()).getAsJsonObject("istakedelivery").get("id").getAsInt() == 0);
        EvaluateActivity review = next(untaken, EvaluateActivity.class);
        assertEquals(order.get("id").getAsString(), review.getIntent().getStringExtra("order_id"));

        // Back on the goods screen, the refund entry opens the refund list along with a dialog
        // whose text is filled from the server.
        click(goods.findViewById(R.id.rl_refund));
        RefundOrderActivity done = next(goods, RefundOrderActivity.class);
        TextView info = dialog().findViewById(R.id.tv_content);
        TestServer.waitFor(() -> info.getText().toString().contains("7天内"));
        // The row's refund button must open another dialog whose message text is checked below.
        click(row(list(done, 1), 0).findViewById(R.id.tv_refund));
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().contains("退款说明"));
    }
}
