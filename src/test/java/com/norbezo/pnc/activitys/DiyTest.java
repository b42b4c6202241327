/*
 * Drives the DIY screens under Robolectric against the shared stub server reached through
 * TestServer. Each test builds an activity and uses TestServer.waitFor to poll until the stub's
 * replies reach the views. It then clicks or drags and checks views, started intents, toasts, or
 * rows the stub's Store has written. Some tests replace a stub endpoint with a wrapper that calls
 * the handler it replaced and edits that handler's reply, then restore the replaced handler in a
 * finally block so later tests get the usual data. The helpers next, configure, allowDownload and
 * frame are shared steps, and other test classes import next.
 */
package com.norbezo.pnc.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norbezo.pnc.R;
import com.norbezo.pnc.TestServer;
import com.norbezo.pnc.fragment.DiyFragment;
import com.norbezo.pnc.views.MyPhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;
import stubserver.StubServer;

/** D1–D4 and D9: the DIY goods, the configurator, its reviews, the cart, and the screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class DiyTest {

    @Before
    public void setUp() {
        // Obtains the shared server instance before each test, ahead of any activity sending a
        // request.
        TestServer.get();
    }

    /**
     * Pops the next intent the activity started and asserts that its explicit component is the
     * expected class. It returns the intent so a caller can build the target screen from it.
     * Because the intent is taken off the queue, two calls check two successive starts. If nothing
     * was started, the intent is null and getComponent throws instead of the assertion reporting.
     */
    public static Intent next(android.app.Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void goodsCarouselOpensTheChosenGoods() {
        DIYMainActivity a = Robolectric.setupActivity(DIYMainActivity.class);
        Gallery gallery = a.findViewById(R.id.gallery);
        Button confirm = a.findViewById(R.id.btnConfirm);
        // The gallery fills from a stub reply, so the count is polled rather than read once. The
        // stub's data gives two goods, and the first one's label shows first.
        TestServer.waitFor(() -> gallery.getAdapter().getCount() == 2);
        assertEquals("DIY戒指", confirm.getText().toString());
        // Changing the selection updates the button text after the fact, hence the wait. The
        // button then opens the selected goods, which carry id "2".
        gallery.setSelection(1);
        TestServer.waitFor(() -> confirm.getText().toString().equals("DIY吊坠"));
        confirm.performClick();
        assertEquals("2", next(a, DIYPropertyActivity.class).getStringExtra("id"));
    }

    /**
     * Returns the file path Robolectric recorded for the bitmap now shown, or an empty string when
     * the bitmap was not decoded from a path. The cast needs a BitmapDrawable, so callers first
     * wait on an instanceof check before relying on it.
     */
    private static String frame(ImageView img) {
        String p = shadowOf(((BitmapDrawable) img.getDrawable()).getBitmap()).getCreatedFromPath();
        return p == null ? "" : p;
    }

    /** Off WiFi the configurator asks before it downloads the frames; goes on. */
    private static void allowDownload() {
        // The prompt appears only after the configurator's data arrives, so a showing alert is
        // polled for. The message check makes sure it is the download prompt and not some other
        // alert.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("建议您在WIFI网络环境下使用", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Opens the configurator for goods "1" and returns only when the default options' price,
     * 3500.00, is shown. Callers therefore start from loaded specs.
     */
    private static DIYPropertyActivity configure() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DIYPropertyActivity.class).putExtra("id", "1");
        DIYPropertyActivity a = Robolectric.buildActivity(DIYPropertyActivity.class, i).setup().get();
        TextView price = a.findViewById(R.id.tvRightPrice);
        TestServer.waitFor(() -> price.getText().toString().equals("价格：3500.00"));
        return a;
    }

    @Test
    public void twoSpecsChangePriceAndFrames() {
        DIYPropertyActivity a = configure();
        allowDownload();
        MyPhotoView img = a.findViewById(R.id.imgView);
        // a drag turns the model one frame once the frames are in
        TestServer.waitFor(() -> {
            // Each poll drags again, because drags made before the frames arrive change nothing.
            // The wait ends once the shown bitmap comes from an x-axis frame path.
            img.mAttacher.onDrag(-20, 0);
            return img.getDrawable() instanceof BitmapDrawable && frame(img).contains("diy_x_101/x/a");
        });
        // One more leftward drag must change the frame while staying in the same x-axis set. This
        // shows that a drag steps from one frame to the next.
        String before = frame(img);
        img.mAttacher.onDrag(-20, 0);
        assertTrue(!frame(img).equals(before) && frame(img).contains("diy_x_101/x/a"));

        // second spec (主石), second item (钻石)
        ((ViewGroup) a.findViewById(R.id.itemRightLayout)).getChildAt(1).performClick();
        ((ViewGroup) a.findViewById(R.id.layoutGoodsDetail)).getChildAt(1).performClick();
        // Picking diamond for the main stone moves the price from 3500.00 to 5000.00. It also
        // switches the frame set, so the download prompt shows a second time.
        TextView price = a.findViewById(R.id.tvRightPrice);
        TestServer.waitFor(() -> price.getText().toString().equals("价格：5000.00"));
        assertTrue(((TextView) a.findViewById(R.id.tvRightTextDesc)).getText().toString().contains("主石 : 钻石"));
        allowDownload();
        // A vertical drag now shows y-axis frames whose paths contain 102 rather than the 101 of
        // the first set.
        TestServer.waitFor(() -> {
            img.mAttacher.onDrag(0, 20);
            return img.getDrawable() instanceof BitmapDrawable && frame(img).contains("diy_y_102/y/b");
        });
    }

    @Test
    public void aFrameZipThatFailsIsToldAndTheOtherAxisStillTurns() {
        // A one-element array lets the lambda read the handler that on() returns. That handler is
        // assigned only after the lambda is built, and the lambda reads the slot at call time.
        StubServer.Endpoint[] old = new StubServer.Endpoint[1];
        old[0] = TestServer.get().on("get_goosoptions", q -> {
            // deepCopy keeps the edit from changing the object the replaced handler returned.
            JsonObject o = ((JsonObject) old[0].handle(q)).deepCopy();
            // Only the x-axis address is rewritten. The network-error toast shows that this
            // download fails, and the later y-axis frame shows that the other download still
            // succeeds.
            o.addProperty("x_axis_imgs", o.get("x_axis_imgs").getAsString().replace("diy_x_", "gone_x_"));
            return o;
        });
        try {
            DIYPropertyActivity a = configure();
            allowDownload();
            TestServer.waitFor(() -> "网络错误，请检查网络重试".equals(ShadowToast.getTextOfLatestToast()));
            MyPhotoView img = a.findViewById(R.id.imgView);
            TestServer.waitFor(() -> {
                img.mAttacher.onDrag(0, 20);
                return img.getDrawable() instanceof BitmapDrawable && frame(img).contains("diy_y_101/y/b");
            });
        } finally {
            // Restoring in finally keeps the edited reply out of later tests even when an
            // assertion above fails.
            TestServer.get().on("get_goosoptions", old[0]);
        }
    }

    @Test
    public void configuratorTakesASpecWithoutItemsAndRepliesWithoutDataOrYFrames() {
        StubServer s = TestServer.get();
        AtomicInteger asked = new AtomicInteger();
        // Each slot holds one replaced handler, read by its wrapper when a request comes in.
        StubServer.Endpoint[] old = new StubServer.Endpoint[2];
        old[0] = s.on("goodsdetail", q -> {
            JsonObject data = (JsonObject) old[0].handle(q);
            JsonObject spec = new JsonObject();
            // A spec with an empty items array checks that the configurator accepts a spec it
            // cannot offer choices for.
            spec.addProperty("id", 13);
            spec.addProperty("title", "刻字");
            spec.addProperty("showname", "刻字");
            spec.add("items", new JsonArray());
            JsonArray specs = new JsonArray();
            specs.add(spec); // first, before 材质 and 主石
            // The usual specs follow the new one, so three rows are expected and the main-stone
            // spec moves to index 2.
            specs.addAll(data.getAsJsonArray("specs"));
            data.add("specs", specs);
            return data;
        });
        old[1] = s.on("get_goosoptions", q -> {
            // Counts the requests so that only the first gets a reply with no data. Later replies
            // come from the replaced handler with y_axis_imgs removed.
            if (asked.incrementAndGet() == 1) {
                return null; // the first reply carries no data
            }
            JsonObject o = ((JsonObject) old[1].handle(q)).deepCopy();
            o.remove("y_axis_imgs");
            return o;
        });
        try {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), DIYPropertyActivity.class).putExtra("id", "1");
            DIYPropertyActivity a = Robolectric.buildActivity(DIYPropertyActivity.class, i).setup().get();
            ViewGroup specs = a.findViewById(R.id.itemRightLayout);
            TestServer.waitFor(() -> specs.getChildCount() == 3);
            // Index 2 is the main-stone spec now that the item-less spec comes first.
            specs.getChildAt(2).performClick();
            ((ViewGroup) a.findViewById(R.id.layoutGoodsDetail)).getChildAt(1).performClick(); // 钻石
            // Once the empty first reply is in, the same item is clicked again. The price then
            // reaching 5000.00 shows that the second request was sent and its reply used.
            TestServer.waitFor(() -> asked.get() == 1);
            ((ViewGroup) a.findViewById(R.id.layoutGoodsDetail)).getChildAt(1).performClick(); // again
            TextView price = a.findViewById(R.id.tvRightPrice);
            TestServer.waitFor(() -> price.getText().toString().equals("价格：5000.00"));
            allowDownload();
            MyPhotoView img = a.findViewById(R.id.imgView);
            // With no y-axis frames in the reply, a horizontal drag still turns the model through
            // the x-axis set of the new options.
            TestServer.waitFor(() -> {
                img.mAttacher.onDrag(-20, 0);
                return img.getDrawable() instanceof BitmapDrawable && frame(img).contains("diy_x_102/x/a");
            });
        } finally {
            s.on("goodsdetail", old[0]);
            s.on("get_goosoptions", old[1]);
        }
    }

    @Test
    public void reviewsDialogListsTheDiyReviews() {
        JsonObject plain = new JsonObject(); // five stars, no category, no pictures
        plain.addProperty("type", 1);
        plain.addProperty("uid", 2);
        plain.addProperty("commentcontent", "很好看");
        plain.addProperty("commentlevel", 5);
        plain.addProperty("imgs", "");
        // Writing under the store's monitor keeps the insert from interleaving with other code
        // that synchronizes on the same store.
        synchronized (TestServer.get().store) {
            TestServer.get().store.insert("diy_comments", plain);
        }
        DIYPropertyActivity a = configure();
        a.findViewById(R.id.evaluate_dialog).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        RecyclerView rv = d.findViewById(R.id.rv);
        // The inserted plain review joins two from the stub's data, giving three rows.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 3);

        // one row shows the four-star review, then the one with pictures, then the plain one
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        // Binding positions 1, 0 and 2 into one reused holder checks that the last bind, the plain
        // review, undoes what the earlier ones set. After it, all five stars are visible, the
        // category is empty and the picture is hidden.
        for (int p : new int[]{1, 0, 2}) {
            rv.getAdapter().bindViewHolder(holder, p);
        }
        ViewGroup grade = holder.itemView.findViewById(R.id.grade);
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, grade.getChildAt(i).getVisibility());
        }
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.category)).getText().toString());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.img).getVisibility());
    }

    @Test
    public void configuredItemGoesToTheCart() {
        // logIn returns the user record, whose id the cart row must carry.
        JsonObject me = TestServer.logIn("13900040001", false);
        DIYPropertyActivity a = configure();
        // The wait ends when the store holds a shopcarts row with objid 101 for this user.
        a.findViewById(R.id.btnPreview).performClick();
        Store store = TestServer.get().store;
        TestServer.waitFor(() -> !store.where("shopcarts", c -> c.get("objid").getAsInt() == 101
                && c.getAsJsonObject("user").get("id").getAsInt() == me.get("id").getAsInt()).isEmpty());
        // The cart screen opens after the cart reply arrives. So its start is awaited with peek,
        // leaving the intent for next to pop.
        TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        next(a, ShopCartActivity1.class);
    }

    @Test
    public void loggedOutAddToCartAsksToLogIn() {
        // Clearing the "token" preferences leaves no stored login, so the add-to-cart click has to
        // send the user to log in.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit().clear().commit();
        DIYPropertyActivity a = configure();
        // The row count from before the click must be unchanged afterwards, so no cart row was
        // added.
        int carts = TestServer.get().store.table("shopcarts").size();
        a.findViewById(R.id.btnPreview).performClick();
        // Running the posted main-thread work makes sure the login screen was started before next
        // looks for it.
        ShadowLooper.idleMainLooper();
        next(a, LoginActivity1.class);
        assertEquals(carts, TestServer.get().store.table("shopcarts").size());
    }

    @Test
    public void previewDetailAndSampleCartScreens() {
        JsonObject me = TestServer.logIn("13900040002", false);
        DIYPreviewActivity p = Robolectric.setupActivity(DIYPreviewActivity.class);
        ImageView frame = p.findViewById(R.id.imgView);
        // The preview begins on drawable a1, and one swipe must move it to a2.
        assertEquals(R.drawable.a1, shadowOf(frame.getDrawable()).getCreatedFromResId());
        // a swipe over the picture steps one picture, however long it goes on
        p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
        assertEquals(R.drawable.a2, shadowOf(frame.getDrawable()).getCreatedFromResId());
        p.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 300, 300, 0));
        assertEquals(R.drawable.a2, shadowOf(frame.getDrawable()).getCreatedFromResId());
        p.findViewById(R.id.btnDetail).performClick();
        next(p, DIYDetailActivity.class);

        configure(); // the detail screen shows the options the configurator loaded, cheapest first
        DIYDetailActivity d = Robolectric.setupActivity(DIYDetailActivity.class);
        assertEquals("合计：￥3200", ((TextView) d.findViewById(R.id.tvMoney)).getText().toString());
        ((EditText) d.findViewById(R.id.etText)).setText("99999999999"); // more than an int holds
        // Confirming with the oversized amount must still lead on to the download prompt.
        d.findViewById(R.id.btnConfirm).performClick();
        allowDownload();
        ImageView model = d.findViewById(R.id.imgView);
        // Once loaded, the model shows its first x-axis frame, a1. The three touch events form a
        // single swipe and must step it to a2 only.
        TestServer.waitFor(() -> model.getDrawable() instanceof BitmapDrawable && frame(model).endsWith("/x/a1.png"));
        d.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        d.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
        d.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 300, 300, 0));
        assertTrue(frame(model).endsWith("/x/a2.png"));
        // the cart takes the option whose price is shown
        d.findViewById(R.id.btnOrder).performClick();
        // Waiting for the next screen gives the cart request time to finish before the store is
        // read. The user is new, so the first row found for it is the one just added.
        TestServer.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        JsonObject row = TestServer.get().store.where("shopcarts",
                c -> c.getAsJsonObject("user").get("id").getAsInt() == me.get("id").getAsInt()).get(0);
        assertEquals(103, row.get("objid").getAsInt());

        // The order screen is built without extras. Its check button fills in the total compared
        // below.
        DIYOrderActivity o = Robolectric.setupActivity(DIYOrderActivity.class);
        o.findViewById(R.id.btnCheck).performClick();
        assertEquals("合计：￥50890.00", ((TextView) o.findViewById(R.id.tvTotal)).getText().toString());
    }

    @Test
    public void diyTestPageOpensItsScreensAndPaysUnpaid() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment at once, so its buttons can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiyFragment()).commitNow();
        host.findViewById(R.id.btn_open_diy).performClick();
        next(host, DIYMainActivity.class);
        host.findViewById(R.id.ll_header_center).performClick();
        // The data-binding screen is built from the intent the header click started, and its first
        // root child must show the bound text.
        DatabindTestActivity bound = Robolectric.buildActivity(DatabindTestActivity.class, next(host, DatabindTestActivity.class)).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) bound.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("haha", ((TextView) root.getChildAt(0)).getText().toString());
        host.findViewById(R.id.btn_weixin_share).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next(host, ShareActivity.class)).setup().get();
        share.findViewById(R.id.btn_share).performClick();
        TestServer.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The payment button ends in the failure toast here, and the test waits for that toast.
        host.findViewById(R.id.btn_alipay_test).performClick();
        TestServer.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void designDetailAddsTheDesignToTheCart() {
        JsonObject me = TestServer.logIn("13900040009", false);
        // The info list is an empty ArrayList of InfoItem. Intent takes it through the
        // Serializable overload of putExtra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DesignDetailActivity.class)
                .putExtra("objid", "109").putExtra("title", "山茶花戒指").putExtra("money", "299").putExtra("evaluate_money", "299").putExtra("thumb", "/static/icon.png")
                .putExtra("infoarray", new java.util.ArrayList<com.norbezo.pnc.models.InfoItem>());
        DesignDetailActivity a = Robolectric.buildActivity(DesignDetailActivity.class, i).setup().get();
        ((TextView) a.findViewById(R.id.et_note)).setText("13号");
        a.findViewById(R.id.btn_add_shopcart).performClick();
        TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        next(a, ShopCartActivity1.class);
        // The note typed on screen is unique to this test, so it finds the row just added.
        JsonObject row = TestServer.get().store.first("shopcarts", "note", "13号");
        assertEquals(109, row.get("objid").getAsInt());
        // Besides the design id, the row must carry a type object with id 2 and the logged-in
        // user.
        assertEquals(2, row.getAsJsonObject("type").get("id").getAsInt());
        assertEquals(me.get("id").getAsInt(), row.getAsJsonObject("user").get("id").getAsInt());

        // without the info list the button still adds to the cart
        i.removeExtra("infoarray");
        DesignDetailActivity bare = Robolectric.buildActivity(DesignDetailActivity.class, i).setup().get();
        bare.findViewById(R.id.btn_add_shopcart).performClick();
        TestServer.waitFor(() -> shadowOf(bare).peekNextStartedActivity() != null);
        next(bare, ShopCartActivity1.class);
    }
}
