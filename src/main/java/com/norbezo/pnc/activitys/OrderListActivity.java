/*
 * Shows every order in a refreshable, pageable list built on BaseRefreshActivity. loadData asks
 * callListPostApi for "get_order_list". The first response creates an OrderAdapter bound to
 * lv_main, and later pages are passed to that adapter's updateView.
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

public class OrderListActivity extends BaseRefreshActivity {

    private OrderAdapter orderAdapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_listview);

        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61")); //状态栏

        ViewUtil.injectActivityIds(this);
        setTextCenterTitle("全部订单", null);
        setImgLeftBack(null);
        setRefreshLayout();
        // A failed load can be retried through this listener, which repeats the all-false load
        // that onCreate starts.
        setLoadingLayout(new LoadFaildListener() {
            @Override
            public void loadFaild() {
                loadData(false, false, false, false);
            }
        });
        showLoading();
        loadData(false, false, false, false);
    }

    @Override
    public void loadData(final boolean loadmore, final boolean isLoadRefresh, final boolean isAdd, final boolean isDelete) {
        super.loadData(loadmore, isLoadRefresh, isAdd, isDelete);
        callListPostApi("get_order_list", null, OrderBeansR.class, loadmore, isLoadRefresh, isAdd, new LoadMoreInterfaceV2<OrderBeansR>() {
            @Override
            public void firstLoad(OrderBeansR res) {
                orderAdapter = new OrderAdapter(getActivityContext(),
                        R.layout.item_order,
                        res.data.items,
                        OrderListActivity.this,
                        null);
                lv_main.setAdapter(orderAdapter);
            }

            @Override
            public void loadMore(OrderBeansR res) {
                // Later pages are dropped until firstLoad has created the adapter; itemPage and
                // the flags are passed on to updateView unchanged.
                if (orderAdapter != null) {
                    orderAdapter.updateView(res.data.items,itemPage,isLoadRefresh,isAdd,isDelete,0);
                }


            }
        });
    }
}
