/*
 * Exercises the address screens against the test server through ShopTestBase's helpers: addresses
 * are seeded with address, screens started with start, and stored rows read back with mine. The
 * list screen is checked for deleting, for editing through AddAddressActivity with the result
 * handed back by hand, and for failed loads. The add form is checked for its area picker, its
 * validation and the default flag. AddressAdapter's rows, hosted in a plain ListView, are checked
 * for refused or failed default changes and for overlapping deletes, with endpoints refusing or
 * failing only around the blocks that need it.
 */
package com.norbezo.pnc.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.activitys.AddAddressActivity;
import com.norbezo.pnc.activitys.AddressActivity;
import com.norbezo.pnc.activitys.OrderListActivity;
import com.norbezo.pnc.adapters.AddressAdapter;
import com.norbezo.pnc.address.AddressSelector;
import com.norbezo.pnc.models.Address;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Req;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** C7, C8 and C9: the address list, deleting and editing, adding one with the area picker, the default flag. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ShopTestBase {

    private static RecyclerView rows(AddressActivity a, int count) {
        RecyclerView rv = a.findViewById(R.id.lv_main);
        // Waits until the adapter holds count rows and as many are laid out, so getChildAt indexes
        // are valid.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == count && rv.getChildCount() == count);
        return rv;
    }

    @Test
    public void listDeletesAndShowsAnEdit() throws Exception {
        address("李女士", "上海市-上海市-徐汇区");
        int second = address("张先生", "天津市-天津市-和平区");
        address("王先生", "北京市-北京市-海淀区");
        AddressActivity list = start(AddressActivity.class, null);
        RecyclerView three = list.findViewById(R.id.lv_main);
        // At least two rows must be laid out before the first two delete buttons are tapped.
        TestServer.waitFor(() -> three.getAdapter().getItemCount() == 3 && three.getChildCount() >= 2);
        // two deletes are tapped (the wait closed by a tap beside it) before the first reply; the later row's reply comes last
        TestServer.answeredLast("del_address", q -> q.get("addressid").equals("" + second), () -> {
            // Rows 0 and 1 are the first two addresses added, with second being row 1's id; the
            // row left afterwards is the third, checked below by name.
            click(three.getChildAt(0).findViewById(R.id.tv_delete));
            // Cancelling the first delete's wait dialog lets the second tap go through while the
            // first delete is still pending.
            dialog().cancel();
            click(three.getChildAt(1).findViewById(R.id.tv_delete));
            TestServer.waitFor(() -> mine("addresses").size() == 1);
        });
        RecyclerView rv = rows(list, 1);

        click(rv.getChildAt(0).findViewById(R.id.tv_edit));
        // Edit is started for a result; its intent is reused to open the form and later to hand
        // the result back to the list.
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        AddAddressActivity form = start(AddAddressActivity.class, edit);
        assertEquals("王先生", ((EditText) form.findViewById(R.id.et_truename)).getText().toString());
        ((EditText) form.findViewById(R.id.et_truename)).setText("王大伟");
        ((EditText) form.findViewById(R.id.et_detailaddress)).setText("中关村大街27号");
        click(form.findViewById(R.id.btn_save));
        TestServer.waitFor(form::isFinishing);
        assertEquals("中关村大街27号", mine("addresses").get(0).get("detailaddress").getAsString());

        // The form's result code is delivered to the list by hand, because the two activities were
        // built separately; the list then shows the edited address.
        shadowOf(list).receiveResult(edit, shadowOf(form).getResultCode(), null);
        TestServer.waitFor(() -> ((TextView) list.<RecyclerView>findViewById(R.id.lv_main).getChildAt(0)
                .findViewById(R.id.tv_detailaddress)).getText().toString().endsWith("中关村大街27号"));
        // the row shows the recipient, not the account's name
        assertEquals("王大伟", ((TextView) list.<RecyclerView>findViewById(R.id.lv_main).getChildAt(0)
                .findViewById(R.id.tv_truename)).getText().toString());
    }

    @Test
    public void failedListEndsTheRefreshAndSaysSo() {
        TestServer.failing("get_me_address_list", () -> {
            AddressActivity list = start(AddressActivity.class, null);
            // Opening the list fails once and shows the first toast.
            TestServer.waitFor(() -> ShadowToast.shownToastCount() == 1);
            SmartRefreshLayout srl = list.findViewById(R.id.srl_main);
            // A manual refresh fails again; the second toast must be the network-error text, and
            // the refresh must have ended with its header hidden.
            srl.autoRefresh();
            TestServer.waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("网络错误，请检查后重试！！！", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, srl.getChildAt(1).getVisibility()); // the refresh header
        });
    }

    @Test
    public void addPicksTheAreaAndSavesADefaultAddress() {
        AddAddressActivity form = start(AddAddressActivity.class, null);
        ((EditText) form.findViewById(R.id.et_truename)).setText("赵六");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13955556666");
        // Tapping the area field opens the picker dialog; its child 1 is the ListView that lists
        // one level at a time.
        click(form.findViewById(R.id.et_eara));
        AddressSelector picker = dialog().findViewById(R.id.as_address);
        ListView lv = (ListView) picker.getChildAt(1);
        for (String name : new String[]{"浙江省", "宁波市", "海曙区"}) {
            // Each level is searched by name from index 0, and a click moves the same list on to
            // the next level: province, then city, then district.
            int i = 0;
            while (!name.equals(((com.norbezo.pnc.address.CityInterface) lv.getAdapter().getItem(i)).getCityName())) {
                i++;
            }
            lv.performItemClick(null, i, i);
        }
        // The picked names are joined with '-' into the area field.
        assertEquals("浙江省-宁波市-海曙区", ((EditText) form.findViewById(R.id.et_eara)).getText().toString());
        ((EditText) form.findViewById(R.id.et_detailaddress)).setText("天童南路1号");
        ((CheckBox) form.findViewById(R.id.cb_isdefault)).setChecked(true);
        click(form.findViewById(R.id.btn_save));
        TestServer.waitFor(form::isFinishing);

        List<JsonObject> saved = mine("addresses");
        assertEquals(1, saved.size());
        assertEquals("浙江省-宁波市-海曙区", saved.get(0).get("area").getAsString());
        // A checked default box is saved as isdefault 0; the adapter tests below also read 0 as
        // default and -1 as not.
        assertEquals(0, saved.get(0).get("isdefault").getAsInt());
        assertEquals(502, shadowOf(form).getResultCode());
    }

    @Test
    public void addressWithoutNameIsRefused() {
        AddAddressActivity form = start(AddAddressActivity.class, null);
        ((EditText) form.findViewById(R.id.et_phone)).setText("13955557777");
        ((EditText) form.findViewById(R.id.et_eara)).setText("北京市-北京市-朝阳区");
        ((EditText) form.findViewById(R.id.et_detailaddress)).setText("望京1号");
        click(form.findViewById(R.id.btn_save));
        // The save is refused for the missing recipient name, nothing is stored and the form stays
        // open.
        TestServer.waitFor(() -> "请填写收货人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(0, mine("addresses").size());
    }

    @Test
    public void rowsOfTheOldAdapterOnARefusalAndOnTwoDeletes() throws Exception {
        int id = address("钱女士", "江苏省-南京市-鼓楼区");
        // The first address is made the default through the server's own endpoint, so row 0's box
        // starts checked and row 1's unchecked.
        call("set_default_address", "addressid", "" + id);
        int second = address("孙先生", "江苏省-苏州市-姑苏区");
        List<Address> rows = new ArrayList<>();
        for (JsonObject a : mine("addresses")) {
            rows.add(new Gson().fromJson(a, Address.class));
        }
        OrderListActivity host = start(OrderListActivity.class, null);
        // OrderListActivity only provides a host and context; the rows go into a ListView that
        // replaces its content.
        ListView lv = new ListView(host); // the rows on a list screen of their own
        host.setContentView(lv);
        lv.setAdapter(new AddressAdapter(host, R.layout.item_address, rows, host, null));
        // Each endpoint gets a handler that refuses every call, and on returns the previous
        // handler, which the finally block puts back.
        StubServer.Endpoint set = TestServer.get().on("set_default_address", q -> {
            throw new Req.Refuse("请稍后再试");
        });
        StubServer.Endpoint cancel = TestServer.get().on("cancel_default_address", q -> {
            throw new Req.Refuse("请稍后再试");
        });
        try {
            // a refused cancel (the default row) and a refused set: the wait closes, the box shows the flag again
            for (int i = 0; i < 2; i++) {
                // Copy of i for the lambdas, which need an effectively final variable.
                int row = i;
                TestServer.waitFor(() -> lv.getChildCount() == 2);
                // Row 0 is unchecked to cancel the default and row 1 checked to set it; each
                // refused reply must close the wait dialog and put the box back to was.
                boolean was = ((CheckBox) lv.getChildAt(row).findViewById(R.id.cb_isdefault)).isChecked();
                ((CheckBox) lv.getChildAt(row).findViewById(R.id.cb_isdefault)).setChecked(!was);
                TestServer.waitFor(() -> "请稍后再试".equals(ShadowToast.getTextOfLatestToast()) && !dialog().isShowing());
                TestServer.waitFor(() -> ((CheckBox) lv.getChildAt(row).findViewById(R.id.cb_isdefault)).isChecked() == was);
                // Clearing toasts keeps the next round's wait from matching this round's text.
                ShadowToast.reset();
            }
        } finally {
            TestServer.get().on("set_default_address", set);
            TestServer.get().on("cancel_default_address", cancel);
        }
        // a server failure (HTTP 500) closes the wait and puts the box back too
        TestServer.failing("set_default_address", () -> {
            ((CheckBox) lv.getChildAt(1).findViewById(R.id.cb_isdefault)).setChecked(true);
            // Only set_default_address fails here; row 1's box must end unchecked with the wait
            // dialog closed.
            TestServer.waitFor(() -> !dialog().isShowing() && !((CheckBox) lv.getChildAt(1).findViewById(R.id.cb_isdefault)).isChecked());
        });
        // two deletes are tapped (the wait closed by a tap beside it) before the first reply; the later row's reply comes last
        TestServer.answeredLast("del_address", q -> q.get("addressid").equals("" + second), () -> {
            click(lv.getChildAt(0).findViewById(R.id.tv_delete));
            dialog().cancel();
            click(lv.getChildAt(1).findViewById(R.id.tv_delete));
            // Both rows must be gone, from the store and from the ListView.
            TestServer.waitFor(() -> mine("addresses").isEmpty() && lv.getCount() == 0);
        });
    }

    @Test
    public void rowOfTheOldAdapterSetsAndCancelsTheDefault() throws Exception {
        int id = address("赵先生", "广东省-广州市-海珠区");
        List<Address> rows = new ArrayList<>();
        rows.add(new Gson().fromJson(store.byId("addresses", "" + id), Address.class));
        OrderListActivity host = start(OrderListActivity.class, null); // a list screen to host the rows
        // A single row built straight from the adapter, with a FrameLayout as parent, is enough to
        // toggle its box without any list.
        View row = new AddressAdapter(host, R.layout.item_address, rows, host, null).getView(0, null, new FrameLayout(host));
        CheckBox box = row.findViewById(R.id.cb_isdefault);
        box.setChecked(!box.isChecked());
        // Checking the box sets the address as default (isdefault 0) and unchecking cancels it
        // (-1), whichever state it started in; toggling twice covers both directions.
        TestServer.waitFor(() -> store.byId("addresses", "" + id).get("isdefault").getAsInt() == (box.isChecked() ? 0 : -1));
        box.setChecked(!box.isChecked());
        TestServer.waitFor(() -> store.byId("addresses", "" + id).get("isdefault").getAsInt() == (box.isChecked() ? 0 : -1));
    }
}
