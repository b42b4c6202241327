/*
 * Exercises the two cart screens against the test server, with goods, cart rows and addresses
 * seeded through ShopTestBase. ShopCartActivity1 opens behind a message dialog, lists rows newest
 * first in a RecyclerView, and changes quantity, deletes or submits only for a picked row.
 * Submitting asks for a note in a bottom dialog and then an address in a second dialog, then
 * places an order, empties the cart and starts the confirmation, which leads on to payment. The
 * older ShopCartActivity goes through the same steps with a ListView adapter.
 */
package com.norbezo.pnc.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.activitys.ActivityShopCart;
import com.norbezo.pnc.activitys.PaymentActivity;
import com.norbezo.pnc.activitys.ShopCartActivity;
import com.norbezo.pnc.activitys.ShopCartActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1, C2 and C10: the cart, its note and address, the order it places, the order's confirmation, the old cart. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends ShopTestBase {

    private RecyclerView rows(ShopCartActivity1 a) {
        return a.findViewById(R.id.shopcart_rec);
    }

    private ShopCartActivity1 openCart(int count) {
        ShopCartActivity1 a = start(ShopCartActivity1.class, null);
        // The new cart opens with a message dialog; its button is pressed before waiting for count
        // rows to be laid out.
        dialog().findViewById(R.id.shopcat_message_btn).performClick();
        TestServer.waitFor(() -> rows(a).getAdapter().getItemCount() == count && rows(a).getChildCount() == count);
        return a;
    }

    @Test
    public void cartTakesQuantityDeleteNoteAndAddressIntoAnUnpaidOrder() throws Exception {
        cartRow(goods("银杏吊坠", 99.5, "吊坠"), "银杏吊坠");
        cartRow(goods("素圈戒指", 120, "戒指"), "素圈戒指");
        address("林小姐", "广东省-深圳市-南山区");
        ShopCartActivity1 a = openCart(2);

        // newest first: row 0 is the ring; pick the pendant, take two, then drop the ring
        click(rows(a).getChildAt(0));
        // The header's right button deletes the picked row, the ring.
        click(a.findViewById(R.id.ll_header_right));
        TestServer.waitFor(() -> mine("shopcarts").size() == 1);
        TestServer.waitFor(() -> rows(a).getChildCount() == 1);
        // after a delete nothing is picked
        assertFalse(a.findViewById(R.id.tv_submit).isEnabled());
        click(rows(a).getChildAt(0));
        // btn_add on the picked pendant raises its quantity to 2, so the total is 2 × 99.5 =
        // 199.0.
        click(rows(a).getChildAt(0).findViewById(R.id.btn_add));
        // the total is the bottom bar's (each row has its own tv_price too)
        View bar = (View) a.findViewById(R.id.tv_submit).getParent();
        assertEquals("￥199.0", ((TextView) bar.findViewById(R.id.tv_price)).getText().toString());

        // Submit opens the note dialog; confirming it with a note opens the address dialog.
        click(a.findViewById(R.id.tv_submit));
        ((EditText) dialog().findViewById(R.id.buttom_dialog_et)).setText("送人，请包装");
        click(dialog().findViewById(R.id.buttom_dialog_btn));
        ListView addresses = dialog().findViewById(R.id.lv_main);
        TestServer.waitFor(() -> addresses.getAdapter() != null);
        // The address row is built through the adapter and its ll_main tapped, picking the first
        // address without waiting for layout.
        click(addresses.getAdapter().getView(0, null, addresses).findViewById(R.id.ll_main));
        TestServer.waitFor(() -> a.isFinishing());

        List<JsonObject> orders = mine("orders");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals(2, order.get("num").getAsInt());
        assertEquals(199.0, order.get("price").getAsDouble(), 0.001);
        assertEquals("送人，请包装", order.get("note").getAsString());
        // A placed order carries a non-zero ispay id, and the cart rows it used are removed.
        assertFalse(order.getAsJsonObject("ispay").get("id").getAsInt() == 0);
        assertTrue(mine("shopcarts").isEmpty());

        // C2: the confirmation shows the order and its address, and goes on to payment
        ActivityShopCart confirm = next(a, ActivityShopCart.class);
        // The confirmation shows the order's total and item count, with the address arriving later
        // from the server.
        assertEquals("￥199.0", ((TextView) confirm.findViewById(R.id.shopcart_totalmoney)).getText().toString());
        assertEquals("共有2件", ((TextView) confirm.findViewById(R.id.shopcart_shopcount)).getText().toString());
        TestServer.waitFor(() -> ((TextView) confirm.findViewById(R.id.shopcart_address)).getText().toString().startsWith("林小姐-"));
        click(confirm.findViewById(R.id.shopcart_btn));
        PaymentActivity pay = next(confirm, PaymentActivity.class);
        assertEquals("￥199.0", ((TextView) pay.findViewById(R.id.prise)).getText().toString());
        // Payment gets the order's id as its orderno extra.
        assertEquals(order.get("id").getAsString(), pay.getIntent().getStringExtra("orderno"));
    }

    @Test
    public void ringWithoutNoteIsRefusedAndNothingHappensBeforeAPick() throws Exception {
        cartRow(goods("对戒", 300, "戒指"), "对戒");
        ShopCartActivity1 a = openCart(1);

        // +/- and delete before a row is picked change no total and delete nothing
        click(rows(a).getChildAt(0).findViewById(R.id.btn_add));
        click(a.findViewById(R.id.ll_header_right));
        // Nothing is deleted and submit stays disabled until a row is picked.
        assertEquals(1, mine("shopcarts").size());
        assertFalse(a.findViewById(R.id.tv_submit).isEnabled());

        click(rows(a).getChildAt(0));
        click(a.findViewById(R.id.tv_submit));
        android.app.Dialog note = dialog();
        click(note.findViewById(R.id.buttom_dialog_btn));
        // Confirming without a note brings up a different dialog, the one with alertdialog_btn,
        // instead of the address step; no order is made and no screen started.
        assertTrue(dialog() != note && dialog().findViewById(R.id.alertdialog_btn) != null);
        assertTrue(mine("orders").isEmpty());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void cartPagesOnWithoutSkipping() throws Exception {
        int g = goods("手链", 50, "手链");
        // 25 rows for one goods, each with its own title, so a repeated page would push the count
        // past 25.
        for (int i = 0; i < 25; i++) {
            cartRow(g, "手链" + i);
        }
        // opening loads the first page and, through the screen's own load-more, the second
        ShopCartActivity1 a = start(ShopCartActivity1.class, null);
        // Opening shows 20 rows; one load-more brings the last 5, for 25 in all.
        TestServer.waitFor(() -> rows(a).getAdapter().getItemCount() == 20);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) a.findViewById(R.id.shopcart_refres)).autoLoadmore();
        TestServer.waitFor(() -> rows(a).getAdapter().getItemCount() == 25);
    }

    @Test
    public void oldCartShowsQuantitiesDeletesOneAndOrdersWithTheTypedNote() throws Exception {
        // The pendant goes in through add_shopcart with quantity 2 and a note of its own, before
        // the ring, so newest first puts it at row 1.
        call("add_shopcart", "objid", "" + goods("旧车吊坠", 80, "吊坠"), "title", "旧车吊坠", "type_id", "1", "num", "2", "note", "旧备注");
        cartRow(goods("旧车戒指", 90, "戒指"), "旧车戒指");
        address("王先生", "江苏省-南京市-鼓楼区");
        ShopCartActivity a = start(ShopCartActivity.class, null);
        ListView lv = a.findViewById(R.id.lv_main);
        TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // newest first: row 1 is the pendant stored with quantity 2
        assertEquals("2", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_count)).getText().toString());
        // Picks row 1, the pendant, then deletes row 0, the ring.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0);
        click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_delete));
        TestServer.waitFor(() -> mine("shopcarts").size() == 1);
        // the list is told of the delete, and the pick moves up with its row
        TestServer.waitFor(() -> lv.getCount() == 1);
        // After the delete the pendant is row 0 and its radio button is still checked.
        assertTrue(((RadioButton) lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_check)).isChecked());

        View row = lv.getAdapter().getView(0, null, lv);
        lv.performItemClick(row, 0, 0);
        click(a.findViewById(R.id.tv_submit));
        ((EditText) dialog().findViewById(R.id.buttom_dialog_et)).setText("刻字LY");
        click(dialog().findViewById(R.id.buttom_dialog_btn));
        ListView addresses = dialog().findViewById(R.id.lv_main);
        TestServer.waitFor(() -> addresses.getAdapter() != null);
        click(addresses.getAdapter().getView(0, null, addresses).findViewById(R.id.ll_main));
        TestServer.waitFor(() -> a.isFinishing());
        JsonObject order = mine("orders").get(0);
        // The order takes quantity 2 from the stored row and the note typed now, not the stored
        // one.
        assertEquals(2, order.get("num").getAsInt());
        assertEquals("刻字LY", order.get("note").getAsString());
    }

    @Test
    public void oldCartAsksForANoteAgainAndDeletesThePickFromTheTopBar() throws Exception {
        cartRow(goods("旧车手镯", 60, "手镯"), "旧车手镯");
        ShopCartActivity a = start(ShopCartActivity.class, null);
        ListView lv = a.findViewById(R.id.lv_main);
        TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        click(a.findViewById(R.id.tv_submit));
        android.app.Dialog bottom = dialog();
        // a blank note is asked for, again after the prompt is dismissed with Back
        for (int i = 0; i < 2; i++) {
            // Each confirm with a blank note opens a separate prompt dialog; Back closes it, and
            // idling the main looper lets the close finish before the next round.
            click(bottom.findViewById(R.id.buttom_dialog_btn));
            assertTrue(dialog() != bottom && dialog().isShowing());
            dialog().onBackPressed();
            ShadowLooper.shadowMainLooper().idle();
        }
        // With the note dialog closed, the header's right button deletes the picked row.
        bottom.dismiss();
        // after the picked row is deleted from the top bar nothing is picked
        click(a.findViewById(R.id.ll_header_right));
        TestServer.waitFor(() -> mine("shopcarts").isEmpty());
        TestServer.waitFor(() -> lv.getCount() == 0);
        // Once the cart is empty, submit is disabled again.
        assertFalse(a.findViewById(R.id.tv_submit).isEnabled());
    }
}
