/*
 * Lists orders awaiting receipt from the "get_untakedelivery_order_list" endpoint in the shared
 * list view of BaseRefreshActivity. onCreate sets up the title, refresh and loading layouts, then
 * starts the first load. The first response creates an OrderAdapter, and later pages update that
 * same adapter.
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

public class UntakeDeliveryOrderActivity extends BaseRefreshActivity {
    private OrderAdapter orderAdapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_listview);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        // Views are injected only after setContentView has inflated the layout they come from.
        ViewUtil.injectActivityIds(this);
        setTextCenterTitle("未签收订单", null);
        setImgLeftBack(null);
        setRefreshLayout();
        setLoadingLayout(new LoadFaildListener() {
            @Override
            public void loadFaild() {
                // A load failure is handled by the base class's setLoadFaild, not by retrying
                // here.
                setLoadFaild();
            }
        });
        showLoading();
        loadData(false, false, false, false);
    }

    @Override
    public void loadData(boolean loadmore, boolean isLoadRefresh, boolean isAdd, boolean isDelete) {
        super.loadData(loadmore, isLoadRefresh, isAdd, isDelete);
        callListPostApi("get_untakedelivery_order_list", null, OrderBeansR.class, loadmore, isLoadRefresh, isAdd, new LoadMoreInterfaceV2<OrderBeansR>() {
            @Override
            public void firstLoad(OrderBeansR res) {
                orderAdapter = new OrderAdapter(getActivityContext(),
                        R.layout.item_order, res.data.items, UntakeDeliveryOrderActivity.this,null);
                lv_main.setAdapter(orderAdapter);
            }

            @Override
            public void loadMore(OrderBeansR res) {
                // Pages that arrive while no adapter exists yet are dropped instead of creating a
                // second adapter.
                if (orderAdapter != null) {
                    orderAdapter.updateView(res.data.items, itemPage, isLoadRefresh, isAdd, isDelete,0);
                }
            }
        });
    }
}
