/*
 * Lists undelivered orders from the "get_undelivery_order_list" endpoint in the list view provided
 * by BaseRefreshActivity. onCreate sets the layout and then binds views, refresh and loading
 * layouts before the first loadData call. The first response builds an OrderAdapter, and later
 * pages are passed to that same adapter.
 */
package com.norbezo.pnc.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.OrderAdapter;
import com.norbezo.pnc.base.BaseRefreshActivity;
import com.norbezo.pnc.models.OrderBeansR;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.ViewUtil;

public class UndeliveryOrderActivity extends BaseRefreshActivity {
    private OrderAdapter orderAdapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_listview);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        // View injection runs after setContentView so that the layout's views exist to be found.
        ViewUtil.injectActivityIds(this);
        setTextCenterTitle("未发货订单", null);
        setImgLeftBack(null);
        setRefreshLayout();
        setLoadingLayout(new LoadFaildListener() {
            @Override
            public void loadFaild() {
                // A failed load hands control back to the base class's failure handling, not to a
                // new loadData call.
                setLoadFaild();
            }
        });
        showLoading();
        loadData(false, false, false, false);
    }

    @Override
    public void loadData(boolean loadmore, boolean isLoadRefresh, boolean isAdd, boolean isDelete) {
        super.loadData(loadmore, isLoadRefresh, isAdd, isDelete);
        callListPostApi("get_undelivery_order_list", null, OrderBeansR.class, loadmore, isLoadRefresh, isAdd, new LoadMoreInterfaceV2<OrderBeansR>() {
            @Override
            public void firstLoad(OrderBeansR res) {
                orderAdapter = new OrderAdapter(getActivityContext(),
                        R.layout.item_order, res.data.items, UndeliveryOrderActivity.this,null);
                lv_main.setAdapter(orderAdapter);
            }

            @Override
            public void loadMore(OrderBeansR res) {
                // If a later page arrives before firstLoad has built the adapter, that page is
                // ignored.
                if (orderAdapter != null) {
                    orderAdapter.updateView(res.data.items, itemPage, isLoadRefresh, isAdd, isDelete,0);
                }
            }
        });
    }
}
