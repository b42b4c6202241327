/*
 * Lists unpaid orders from the "get_unpay_order_list" endpoint and opens DetailActivity when a row
 * is tapped. The first response is kept in orderBeansR and also feeds a new OrderAdapter, and
 * later pages go to that adapter through updateView. The row click reads from orderBeansR, so it
 * relies on firstLoad having run before any tap.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.OrderAdapter;
import com.norbezo.pnc.base.BaseRefreshActivity;
import com.norbezo.pnc.models.OrderBeansR;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.ViewUtil;

public class UnpayOrderActivity extends BaseRefreshActivity {
    private OrderAdapter orderAdapter=null;
    /**
     * Only firstLoad assigns this field; loadMore never changes it, so the click handler looks up
     * positions in the first response's items.
     */
    private OrderBeansR orderBeansR;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_listview);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        ViewUtil.injectActivityIds(this);
        setTextCenterTitle("未支付订单", null);
        setImgLeftBack(null);
        setRefreshLayout();
        setLoadingLayout(new LoadFaildListener() {
            @Override
            public void loadFaild() {
                setLoadFaild();
            }
        });
        showLoading();
        loadData(false, false, false, false);
        // The listener is attached after loadData has started, and it runs only once rows are on
        // screen.
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent1 = new Intent(UnpayOrderActivity.this,DetailActivity.class);
                intent1.putExtra("prise",orderBeansR.data.items.get(position).getPriceValue());
                // The order type decides the detail text. Type 1 passes title and content. Type 2
                // passes the design type text and the names from infoarray. Any other id passes
                // only price and image.
                if (orderBeansR.data.items.get(position).type.id==1){
                    intent1.putExtra("detail",orderBeansR.data.items.get(position).title);
                    intent1.putExtra("message",orderBeansR.data.items.get(position).content);
                }else if (orderBeansR.data.items.get(position).type.id==2){
                    intent1.putExtra("detail",orderBeansR.data.items.get(position).getObj_json().getDesigntype_text());
                    String s="";
                    // Each name is followed by a newline, so two entries "A" and "B" give
                    // "A\nB\n", and an empty infoarray gives "".
                    for (int j = 0;j<orderBeansR.data.items.get(position).getObj_json().getInfoarray().size();j++) {
                        s+=orderBeansR.data.items.get(position).getObj_json().getInfoarray().get(j).getName()+"\n";
                    }
                    intent1.putExtra("message",s);
                }
                intent1.putExtra("img",orderBeansR.data.items.get(position).thumb);
                startActivity(intent1);
            }
        });
    }

    @Override
    public void loadData(boolean loadmore, boolean isLoadRefresh, boolean isAdd, boolean isDelete) {
        super.loadData(loadmore, isLoadRefresh, isAdd, isDelete);
        callListPostApi("get_unpay_order_list", null, OrderBeansR.class, loadmore, isLoadRefresh, isAdd, new LoadMoreInterfaceV2<OrderBeansR>() {
            @Override
            public void firstLoad(OrderBeansR res) {
                // The response is stored before the adapter is built, so the click handler and the
                // list read the same item list.
                orderBeansR =res;
                orderAdapter = new OrderAdapter(getActivityContext(),
                        R.layout.item_order, res.data.items, UnpayOrderActivity.this,null);
                lv_main.setAdapter(orderAdapter);
            }

            @Override
            public void loadMore(OrderBeansR res) {
                if (orderAdapter != null) {
                    orderAdapter.updateView(res.data.items, itemPage, isLoadRefresh, isAdd, isDelete,0);
                }
            }
        });
    }
}
