/*
 * Lists the user's completed orders using the refresh and paging support of BaseRefreshActivity,
 * and on opening also shows a dialog whose text is fetched from the server. onCreate sets up the
 * title, refresh and loading layouts, then starts the first page load and shows the dialog.
 * loadData posts "get_success_order_list"; the first response builds the OrderAdapter and attaches
 * it to lv_main, and later pages are merged into that adapter. The dialog text comes from an
 * RxJava call made on an IO thread and rendered as HTML on the main thread.
 */
package com.norbezo.pnc.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.OrderAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseBean;
import com.norbezo.pnc.base.BaseRefreshActivity;
import com.norbezo.pnc.models.OrderBeansR;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.ViewUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RefundOrderActivity extends BaseRefreshActivity {
    /**
     * Stays null until the first page arrives; loadMore relies on this to skip pages that come
     * before the adapter exists.
     */
    private OrderAdapter orderAdapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_listview);
        StatusBarUtils.setColor(RefundOrderActivity.this, Color.parseColor("#F9DB61"));
        ViewUtil.injectActivityIds(this);
        setTextCenterTitle("已完成订单", null);
        setImgLeftBack(null);
        setRefreshLayout();
        // When loading fails, the base class calls back here to switch the screen into its failed
        // state.
        setLoadingLayout(new BaseActivity.LoadFaildListener() {
            @Override
            public void loadFaild() {
                setLoadFaild();
            }
        });
        showLoading();
        // All flags false marks the initial load, which the base class routes to firstLoad.
        loadData(false, false, false, false);
        showDialog();
    }

    @Override
    public void loadData(boolean isFoot, final boolean isLoadMoreRefresh, boolean isAdd, final boolean isDelete) {
        super.loadData(isFoot, isLoadMoreRefresh, isAdd, isDelete);

        callListPostApi("get_success_order_list", null, OrderBeansR.class, isFoot, isLoadMoreRefresh, isAdd, new LoadMoreInterfaceV2<OrderBeansR>() {
            @Override
            public void firstLoad(OrderBeansR res) {
                // Builds a new adapter from the first page's items, replacing any earlier one.
                orderAdapter = new OrderAdapter(getActivityContext(), R.layout.item_order, res.data.items, RefundOrderActivity.this, null);
                lv_main.setAdapter(orderAdapter);
            }

            @Override
            public void loadMore(OrderBeansR res) {
                if (orderAdapter != null) {
                    // Passes the base class's current itemPage and the request flags so the
                    // adapter can decide whether to replace, append or remove rows.
                    orderAdapter.updateView(res.data.items, itemPage, isLoadMoreRefresh, isAdd, isDelete, 0);
                }
            }
        });
    }

    void showDialog() {
        final View diglogview = LayoutInflater.from(this).inflate(R.layout.refundorder_dialog, null, false);

        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(diglogview).create();
        // The window attributes are changed after show(), so the height set below applies to the
        // dialog that is already visible.
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog takes 90% of the display height, truncated; for example, a 1920-pixel-high
        // display gives 1728 pixels.
        p.height = (int) (d.getHeight() * 0.9);
        dialogWindow.setAttributes(p);
        Button message_btn = (Button) diglogview.findViewById(R.id.message_btn);

        message_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        final TextView textView = (TextView) diglogview.findViewById(R.id.tv_content);

        // Runs on an IO thread and is observed on the main thread so onNext can touch the
        // TextView; until a response arrives, or if the call fails, the dialog keeps the text from
        // its layout.
        RetrofitFactory.getInstence().API().getSalesReturnInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseBean value) {
                // The response data is turned into a string and rendered as HTML markup.
                textView.setText(Html.fromHtml(value.getData().toString()));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }
}
