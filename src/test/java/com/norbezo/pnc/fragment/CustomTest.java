/*
 * Drives the custom-request flows of the custom tab against the in-process test server. Requests
 * and design missions are written straight into the server's store and an account is logged in.
 * The tab is hosted in a bare FragmentActivity, rows of its pages are tapped, and the next screens
 * are built by hand from the intents those taps start. Replies arrive asynchronously, so every
 * step waits through TestServer.waitFor, and each test ends by reading the store for what the
 * server recorded. The logged-in account decides what each screen shows and allows, so several
 * tests log in again before opening a screen.
 */
package com.norbezo.pnc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.activitys.CommunicationDesigner;
import com.norbezo.pnc.activitys.DesignerStrategy;
import com.norbezo.pnc.activitys.MyCustomizationActivity;
import com.norbezo.pnc.activitys.SelectDesignsActivity;
import com.norbezo.pnc.activitys.SendEndCustomDesignsActivity;
import com.norbezo.pnc.activitys.SendFirstCustomDesignsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.Store;

import static com.norbezo.pnc.TestServer.logIn;
import static com.norbezo.pnc.activitys.DiyTest.next;

/** D5–D8: custom requests, from the custom tab's three pages. */
@RunWith(RobolectricTestRunner.class)
public class CustomTest {

    /**
     * The server's store, which the helpers write rows into directly and the tests read back to
     * check what the app sent.
     */
    private final Store store = TestServer.get().store;

    @Before
    public void setUp() {
        TestServer.get();
    }

    /** A request of this user, as sumbmit_custom stores it; with a design by the designer if given. */
    private JsonObject request(JsonObject owner, String theme, JsonObject designer) {
        // Builds a request row with every field the request screens read; nstatus 0 and
        // misstion_id 0 leave it unchosen, and later tests see nstatus move to 1 on a choice and
        // to 3 on a final design.
        JsonObject c = new JsonObject();
        c.addProperty("uid", owner.get("uid").getAsInt());
        c.addProperty("name", theme);
        c.addProperty("theme", theme);
        c.addProperty("ornaments", "戒指");
        c.addProperty("metal", "黄金");
        c.addProperty("maintone", "红色");
        c.addProperty("matching", "#ff9c00");
        c.addProperty("budget", 2000);
        c.addProperty("nstatus", 0);
        c.addProperty("misstion_id", 0);
        c.addProperty("created_text", Store.now());
        // Insert gives c its id, which the optional mission row below points at through custom_id.
        store.insert("customs", c);
        // With a designer given, a mission row with status 0 is added as that designer's design
        // for the request, so the owner has one to choose.
        if (designer != null) {
            JsonObject m = new JsonObject();
            m.addProperty("custom_id", c.get("id").getAsInt());
            m.addProperty("uid", designer.get("uid").getAsInt());
            m.addProperty("img", "/static/icon.png");
            m.addProperty("theme", theme + "方案");
            m.addProperty("status", 0);
            store.insert("missions", m);
        }
        return c;
    }

    /** The custom tab as the home screen hosts it. */
    private static FragmentActivity customTab() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow makes the tab's view exist before this returns, so page lookups can start at
        // once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CustomizationFragment()).commitNow();
        return host;
    }

    private static RecyclerView page(FragmentActivity host, int type) {
        // Page fragments come from the tab's pager asynchronously, so this polls until the
        // fragment with the wanted type argument has a view. In these tests type 0 shows rows with
        // custom_all views, type 1 rows with custom_design views and type 2 rows with custom_user
        // views.
        TestServer.waitFor(() -> list(host, type) != null);
        return list(host, type);
    }

    private static RecyclerView list(FragmentActivity host, int type) {
        // the pages are kept by the custom tab's own child manager
        for (Fragment f : host.getSupportFragmentManager().findFragmentById(android.R.id.content).getChildFragmentManager().getFragments()) {
            // A fragment of another type, or one without a view yet, is skipped, and null is
            // returned until one matches.
            if (f instanceof CustomizationVpFragment && f.getArguments().getInt("type") == type && f.getView() != null) {
                return f.getView().findViewById(R.id.customization_rv);
            }
        }
        return null;
    }

    /** Row 0 of the list once it shows the text. */
    private static View row(RecyclerView rv, int textId, String text) {
        // Waits until position 0 is bound and the text view found by textId contains the text;
        // contains rather than equals lets other text in that view pass. Only row 0 is checked, so
        // the wanted request must be first in the list.
        TestServer.waitFor(() -> {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
            return h != null && ((TextView) h.itemView.findViewById(textId)).getText().toString().contains(text);
        });
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Picks a picture in the app's picker and waits for its upload. */
    private static void pickPicture(Activity a) throws Exception {
        // Tapping the design image is expected to start the picker, which is answered below
        // through getNextStartedActivity.
        a.findViewById(R.id.iv_design).performClick();
        File png = new File(a.getCacheDir(), "design.png");
        // Writes a small file starting with the PNG signature bytes into the cache directory, so
        // the returned URI points at a real file to upload.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Delivers RESULT_OK with the file's URI to the intent just started, as the picker would.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // The upload shows a dialog while it runs, and its closing marks the upload as finished.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void designerSendsAFirstDesignForARequestInAll() throws Exception {
        // The owner creates the request and then the designer logs in, so the tab is opened as the
        // designer; logIn's second argument is true for every account these tests use as a
        // designer.
        JsonObject owner = logIn("13900040021", false);
        JsonObject c = request(owner, "D5 订婚戒指", null);
        JsonObject designer = logIn("13900040022", true);
        FragmentActivity host = customTab();
        // The design button of the request's row on the All page opens the conversation screen
        // with the owner's uid as userid.
        row(page(host, 0), R.id.custom_all_content, "D5 订婚戒指").findViewById(R.id.custom_all_design).performClick();
        Intent talk = next(host, CommunicationDesigner.class);
        assertEquals(owner.get("uid").getAsString(), talk.getStringExtra("userid"));

        CommunicationDesigner d = Robolectric.buildActivity(CommunicationDesigner.class, talk).setup().get();
        d.findViewById(R.id.discuss).performClick();
        // The discuss button starts a conversation whose URI carries the owner's uid as targetId.
        assertEquals(owner.get("uid").getAsString(), shadowOf(d).getNextStartedActivity().getData().getQueryParameter("targetId"));
        d.findViewById(R.id.uploadimg).performClick();
        Intent send = next(d, SendFirstCustomDesignsActivity.class);

        SendFirstCustomDesignsActivity s = Robolectric.buildActivity(SendFirstCustomDesignsActivity.class, send).setup().get();
        // Sending before any picture is refused with a toast asking for the design image first.
        s.findViewById(R.id.btn_send_design).performClick();
        assertEquals("请先上传设计图", ShadowToast.getTextOfLatestToast());
        pickPicture(s);
        ((EditText) s.findViewById(R.id.et_design_text)).setText("玫瑰金方案");
        s.findViewById(R.id.btn_send_design).performClick();
        TestServer.waitFor(s::isFinishing);
        // Exactly one mission exists for this request, because request was called without a
        // designer; its uid must be the sender's and its theme the typed text.
        JsonObject m = store.where("missions", x -> x.get("custom_id").getAsInt() == c.get("id").getAsInt()).get(0);
        assertEquals(designer.get("uid").getAsInt(), m.get("uid").getAsInt());
        assertEquals("玫瑰金方案", m.get("theme").getAsString());
    }

    @Test
    public void ownerChoosesADesignInMine() {
        JsonObject owner = logIn("13900040031", false);
        // The designer logs in inside the request call, so the owner logs in again before the tab
        // opens and the request shows under Mine.
        JsonObject c = request(owner, "D6 银吊坠", logIn("13900040032", true));
        logIn("13900040031", false);
        FragmentActivity host = customTab();
        View r = row(page(host, 2), R.id.custom_user_content, "D6 银吊坠");
        TextView button = r.findViewById(R.id.custom_user_design);
        // With a design waiting, the Mine row's button offers a designer choice and leads to the
        // selection screen.
        assertEquals("选择设计师", button.getText().toString());
        button.performClick();
        Intent i = next(host, SelectDesignsActivity.class);

        SelectDesignsActivity s = Robolectric.buildActivity(SelectDesignsActivity.class, i).setup().get();
        RecyclerView rv = s.findViewById(R.id.select_rec);
        TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        ((CheckBox) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox)).setChecked(true);
        // Checking the first design opens a confirmation dialog whose btn sends the choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        TestServer.waitFor(s::isFinishing);
        // The choice moves the request to nstatus 1, read straight off c, the object request
        // inserted.
        assertEquals(1, c.get("nstatus").getAsInt());

        // Mine, not yet reloaded, still offers a choice: a second one is refused, not shown as made
        SelectDesignsActivity again = Robolectric.buildActivity(SelectDesignsActivity.class, i).setup().get();
        // The same intent builds a second selection screen for the already chosen request.
        RecyclerView rv2 = again.findViewById(R.id.select_rec);
        TestServer.waitFor(() -> rv2.findViewHolderForAdapterPosition(0) != null);
        ((CheckBox) rv2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        TestServer.waitFor(() -> "已经选过设计了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void designerSendsTheFinalDesignAndTheOwnerOrdersIt() throws Exception {
        JsonObject owner = logIn("13900040041", false);
        JsonObject designer = logIn("13900040042", true);
        JsonObject c = request(owner, "D7 手链", designer);
        c.addProperty("ornaments", "戒指");
        // The request is then set by hand to the chosen state: nstatus 1, with misstion_id
        // pointing at the designer's mission.
        JsonObject m = store.first("missions", "custom_id", c.get("id").getAsString());
        c.addProperty("nstatus", 1);
        c.addProperty("misstion_id", m.get("id").getAsInt());
        FragmentActivity host = customTab();
        // Page type 1 is opened as the designer, who logged in last.
        RecyclerView rv = page(host, 1);
        row(rv, R.id.custom_design_content, "D7 手链").findViewById(R.id.custom_design_design).performClick();
        Intent i = next(host, SendEndCustomDesignsActivity.class);
        // The final-design screen gets the mission's id as its id extra, not the request's.
        assertEquals(m.get("id").getAsInt(), i.getIntExtra("id", 0));
        ((View) rv.getParent().getParent()).findViewById(R.id.design_strategy).performClick();
        // The strategy button sits in the page's layout two levels above the list, outside the
        // rows.
        next(host, DesignerStrategy.class);

        SendEndCustomDesignsActivity s = Robolectric.buildActivity(SendEndCustomDesignsActivity.class, i).setup().get();
        pickPicture(s);
        // With a picture but no price, sending is refused with a toast asking for a quote.
        s.findViewById(R.id.btn_send_design).performClick();
        assertEquals("请填写报价", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.et_design_price)).setText("1888");
        s.findViewById(R.id.btn_send_design).performClick();
        TestServer.waitFor(s::isFinishing);
        // A sent final design moves the request to nstatus 3 and creates a goods row whose id
        // equals the mission id, priced from the quote.
        assertEquals(3, c.get("nstatus").getAsInt());
        assertEquals(1888, store.first("goods", "id", m.get("id").getAsString()).get("price").getAsInt());

        // the owner orders the ring: note, address, online_order
        logIn("13900040041", false);
        // The owner's address is inserted directly; its user reference carries the owner's id
        // field rather than uid.
        JsonObject address = new JsonObject();
        JsonObject ref = new JsonObject();
        ref.addProperty("id", owner.get("id").getAsInt());
        address.add("user", ref);
        address.addProperty("truename", "林七");
        address.addProperty("phone", "13900040041");
        address.addProperty("area", "广东省 深圳市 南山区");
        address.addProperty("detailaddress", "科技园1号");
        address.addProperty("isdefault", 0);
        store.insert("addresses", address);
        FragmentActivity mine = customTab();
        // With a final design in place, the Mine button starts ordering: first a note dialog, then
        // an address dialog whose ll_main row picks the address.
        row(page(mine, 2), R.id.custom_user_content, "D7 手链").findViewById(R.id.custom_user_design).performClick();
        android.app.AlertDialog note = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) note.findViewById(R.id.et)).setText("刻字 LOVE");
        note.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_main) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_main).performClick();
        // Waits for the next started activity, the cart confirmation, before the stored order is
        // checked.
        TestServer.waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        next(mine, com.norbezo.pnc.activitys.ActivityShopCart.class);
        // The stored order refers to the goods through objid, which is the mission id, and keeps
        // the typed note.
        assertEquals("刻字 LOVE", store.first("orders", "objid", m.get("id").getAsString()).get("note").getAsString());
        // A freshly hosted tab reloads Mine, whose button now offers viewing the order.
        FragmentActivity after = customTab();
        assertEquals("查看订单", ((TextView) row(page(after, 2), R.id.custom_user_content, "D7 手链")
                .findViewById(R.id.custom_user_design)).getText().toString());
    }

    @Test
    public void rebuiltTabShowsItsPagesAndMineLoadsEachPageOnce() {
        JsonObject me = logIn("13900040081", false);
        // Twelve requests for one user: Mine shows 10 at first, so the last 2 need a second page.
        for (int i = 0; i < 12; i++) {
            request(me, "D6 第" + i + "件", null);
        }
        FragmentActivity host = customTab();
        RecyclerView first = page(host, 2);
        TestServer.waitFor(() -> first.getAdapter().getItemCount() == 10);
        Fragment tab = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detaching and attaching the tab destroys and rebuilds its view, including the pager and
        // its page fragments.
        host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // the pages come back in the rebuilt pager, from their first page
        RecyclerView rv = page(host, 2);
        // rv's third parent must be the pager in the tab's new view, so the page found belongs to
        // the rebuilt pager and not a stale one.
        assertEquals(tab.getView().findViewById(R.id.custom_vp), rv.getParent().getParent().getParent());
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // scrolling at the bottom while page 2 is on its way asks for it once
        synchronized (store) {
            for (int p : new int[]{9, 0, 9}) {
                rv.scrollToPosition(p);
                ShadowLooper.idleMainLooper();
            }
        }
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() >= 12);
        // Once 12 rows arrive, another half second lets any repeated page-2 request land: 10 + 2 =
        // 12, while a second copy of page 2 would make 14.
        long end = System.currentTimeMillis() + 500;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    private static MyCustomizationActivity form(String theme) {
        MyCustomizationActivity a = Robolectric.setupActivity(MyCustomizationActivity.class);
        ViewPager wheels = a.findViewById(R.id.my_custom_viewpager);
        // Waits for the wheel pager's 3 pages first; without its categories the form keeps submit
        // disabled, as the getCategory failure test shows.
        TestServer.waitFor(() -> wheels.getAdapter() != null && wheels.getAdapter().getCount() == 3);
        ((EditText) a.findViewById(R.id.detail)).setText(theme);
        ((EditText) a.findViewById(R.id.et_money)).setText("1200");
        ((RadioGroup) a.findViewById(R.id.my_custom_color)).check(R.id.my_custom_color_4);
        a.findViewById(R.id.submit).performClick();
        return a;
    }

    @Test
    public void submittedRequestShowsInAllAndMine() {
        JsonObject me = logIn("13900040051", false);
        MyCustomizationActivity a = form("D8 情侣对戒");
        TestServer.waitFor(a::isFinishing);
        // The wheels are left as they load, so ornaments and maintone are the form's starting
        // picks, and colour 4 is stored as matching #9ef961.
        JsonObject c = store.first("customs", "theme", "D8 情侣对戒");
        assertEquals(me.get("uid").getAsInt(), c.get("uid").getAsInt());
        assertEquals("#9ef961", c.get("matching").getAsString());
        assertEquals("戒指", c.get("ornaments").getAsString());
        assertEquals("红色", c.get("maintone").getAsString());
        assertEquals(1200, c.get("budget").getAsInt());
        FragmentActivity host = customTab();
        row(page(host, 0), R.id.custom_all_content, "D8 情侣对戒");
        // The refix button on the Mine row reopens the form for this request.
        row(page(host, 2), R.id.custom_user_content, "D8 情侣对戒").findViewById(R.id.custom_user_refix).performClick();

        // reopened from Mine: its colour comes back checked, and a typed budget stays as typed
        MyCustomizationActivity b = Robolectric.buildActivity(MyCustomizationActivity.class, next(host, MyCustomizationActivity.class)).setup().get();
        assertEquals(R.id.my_custom_color_4, ((RadioGroup) b.findViewById(R.id.my_custom_color)).getCheckedRadioButtonId());
        ViewPager wheels = b.findViewById(R.id.my_custom_viewpager);
        TestServer.waitFor(() -> wheels.getAdapter() != null && wheels.getAdapter().getCount() == 3);
        ((EditText) b.findViewById(R.id.et_money)).setText("2350");
        b.findViewById(R.id.submit).performClick();
        TestServer.waitFor(b::isFinishing);
        // The edit updates the same request instead of adding one: budget is read back from c, the
        // row fetched earlier, and the colour is unchanged.
        assertEquals(2350, c.get("budget").getAsInt());
        assertEquals("#9ef961", c.get("matching").getAsString());
    }

    @Test
    public void formWithoutItsCategoriesSaysSoAndSendsNothing() {
        logIn("13900040081", false);
        // getCategory fails while the block runs, so the form gets no categories and shows a
        // network-error toast.
        TestServer.failing("getCategory", () -> {
            MyCustomizationActivity a = Robolectric.setupActivity(MyCustomizationActivity.class);
            TestServer.waitFor(() -> "网络错误，请检查网络重试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(a.findViewById(R.id.submit).isEnabled());
        });
    }

    @Test
    public void emptyRequestIsRefused() {
        logIn("13900040061", false);
        // Counted first, so the refused empty form can be shown to add no row; form still fills
        // budget and colour.
        int before = TestServer.get().store.table("customs").size();
        MyCustomizationActivity a = form("");
        TestServer.waitFor(() -> "请填写定制要求".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(before, TestServer.get().store.table("customs").size());
    }

    /**
     * The designer logs in last, inside the request call, so the choice below is made by an
     * account that does not own the request.
     */
    @Test
    public void onlyTheOwnerChoosesAndOnlyAChosenDesignGetsAFinalOne() throws Exception {
        JsonObject owner = logIn("13900040071", false);
        JsonObject c = request(owner, "D6 规则", logIn("13900040072", true));
        JsonObject m = store.first("missions", "custom_id", c.get("id").getAsString());
        SelectDesignsActivity s = Robolectric.buildActivity(SelectDesignsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectDesignsActivity.class).putExtra("id", c.get("id").getAsInt())).setup().get();
        RecyclerView rv = s.findViewById(R.id.select_rec);
        TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        ((CheckBox) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        // The choice is refused with a toast saying only one's own requests can be chosen, and
        // nstatus stays 0.
        TestServer.waitFor(() -> "只能选择自己定制的设计".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, c.get("nstatus").getAsInt());

        // The mission still has status 0 and the request nstatus 0, so the final design is refused
        // as not yet chosen, even with a picture and a price.
        SendEndCustomDesignsActivity e = Robolectric.buildActivity(SendEndCustomDesignsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendEndCustomDesignsActivity.class).putExtra("id", m.get("id").getAsInt())).setup().get();
        pickPicture(e);
        ((EditText) e.findViewById(R.id.et_design_price)).setText("999");
        e.findViewById(R.id.btn_send_design).performClick();
        TestServer.waitFor(() -> "该设计还未被选中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(e.isFinishing());
    }
}
