/*
 * Menu screen that routes to the shopping cart and the order lists. One listener field is shared
 * by all seven registered views; it switches on the clicked view's id and starts the matching
 * activity. ll_allorder is registered but matches no case, so its clicks start nothing. The status
 * bar colour, centred title and back button follow the same setup as the other screens.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.ViewUtil;
import com.norbezo.pnc.views.ItemView;

public class GoodsActivity extends BaseActivity  {

    @ViewUtil.ViewIdInject(R.id.ll_allorder)
    private LinearLayout ll_allorder = null;

    @ViewUtil.ViewIdInject(R.id.ll_shopcart)
    private LinearLayout ll_shopcart = null;

    @ViewUtil.ViewIdInject(R.id.rl_refund)
    private ItemView rl_refund = null;

    @ViewUtil.ViewIdInject(R.id.rl_undelivery)
    private ItemView rl_undelivery = null;

    @ViewUtil.ViewIdInject(R.id.rl_unpay)
    private ItemView rl_unpay = null;

    @ViewUtil.ViewIdInject(R.id.rl_untakedelivery)
    private ItemView rl_untakedelivery = null;

    @ViewUtil.ViewIdInject(R.id.rl_order)
    private ItemView rl_order;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods);

        StatusBarUtils.setColor(this,Color.parseColor("#F9DB61"));

        // The annotated fields are null until injection, and setOnclickListeners below reads them,
        // so this call must come first.
        ViewUtil.injectActivityIds(this);

        setTextCenterTitle("宝贝",null);

        setImgLeftBack(null);

        ViewUtil.setOnclickListeners(onClickListener, ll_allorder, ll_shopcart,rl_refund,rl_undelivery,rl_unpay,rl_untakedelivery,rl_order);
    }

    /**
     * As a field initialiser this runs when the instance is built, before onCreate, so the
     * listener is not null when onCreate registers it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case (R.id.ll_shopcart) :
                    // Each case opens a new activity on top, and this screen stays in the back
                    // stack beneath it.
                    startActivity(new Intent(getActivityContext(), ShopCartActivity1.class));
                    break;

                case (R.id.rl_order) :
                    startActivity(new Intent(getActivityContext(), OrderListActivity.class));
                    break;

                case (R.id.rl_refund):
                    startActivity(new Intent(getActivityContext(),RefundOrderActivity.class));
                    break;

                case (R.id.rl_undelivery):
                    startActivity(new Intent(getActivityContext(),UndeliveryOrderActivity.class));
                    break;

                case (R.id.rl_unpay):
                    startActivity(new Intent(getActivityContext(),UnpayOrderActivity.class));
                    break;

                case (R.id.rl_untakedelivery):
                    startActivity(new Intent(getActivityContext(),UntakeDeliveryOrderActivity.class));
                    break;
            }
        }
    };


}
