/*
 * Cart screen for DIY orders, filled with two hard-coded sample items. The adapter reports row
 * actions as numeric state codes. Selection changes recompute the chosen quantity and the
 * BigDecimal total, and update the select-all button. The totals sum num1 × money, while the plus
 * and minus actions change num2, so those actions do not alter the displayed total. isCheck holds
 * the select-all state and is shared by setCheckState and chooseItem.
 */
package com.norbezo.pnc.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.DIYOrderAdapter;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.models.DIYOrderList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DIYOrderActivity extends BaseActivity {
    private ListView listView;
    private LinearLayout llNoData;
    private ImageView imgNoData;
    private TextView tvNoData;
    private Button btnMore, btnCheck, btnGoPay, btnBack;//更多 全选
    private TextView tvTotal;//合计
    /**
     * Toggled by btnCheck and recalculated by chooseItem, so it stays true only while every item
     * counts as chosen.
     */
    private boolean isCheck = false;//默认全不选
    /**
     * Shared by reference with the adapter; every change is followed by notifyDataSetChanged.
     */
    private List<DIYOrderList> list = new ArrayList<>();
    private DIYOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_order);
        initViews();
    }

    private void initViews() {
        btnBack = (Button) findViewById(R.id.btnBack);
        btnMore = (Button) findViewById(R.id.btnMore);
        btnCheck = (Button) findViewById(R.id.btnCheck);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        btnGoPay = (Button) findViewById(R.id.btnGoPay);
        listView = (ListView) findViewById(R.id.listView);
        llNoData = (LinearLayout) findViewById(R.id.llNoData);
        imgNoData = (ImageView) findViewById(R.id.imgNoData);
        tvNoData = (TextView) findViewById(R.id.tvNoData);

        // The sample items are added before the adapter is built, so the first layout already
        // shows them.
        addListData();

        // State codes: 0 toggles selection, 1 decreases and 2 increases num2, while 3 and 4 only
        // show a toast.
        adapter = new DIYOrderAdapter(getActivityContext(), list, new DIYOrderAdapter.OnOrderItemListener() {
            @Override
            public void handler(int position, int state) {
                if (state == 0) {
                    chooseItem(position);
                } else if (state == 1) {
                    minus(position);
                } else if (state == 2) {
                    plus(position);
                } else if (state == 3) {
                    Toast.makeText(getActivityContext(), "编辑", Toast.LENGTH_LONG).show();
                } else if (state == 4) {
                    Toast.makeText(getActivityContext(), "删除", Toast.LENGTH_LONG).show();
                }
            }
        });
        listView.setAdapter(adapter);
        // btnMore, btnGoPay and llNoData share this listener, but the switch only handles btnBack
        // and btnCheck.
        btnBack.setOnClickListener(listener);
        btnMore.setOnClickListener(listener);
        btnCheck.setOnClickListener(listener);
        btnGoPay.setOnClickListener(listener);
        llNoData.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.btnCheck:
                    isCheck = !isCheck;
                    setCheckState(isCheck);
                    break;
            }
        }
    };


    /**
     * Sets every item's chosen flag to b, then recounts the quantity and total. With the sample
     * data and b true, num is 1 + 2 = 3, and the total is 16890.00 × 1 + 17000.00 × 2 = 50890.00.
     */
    private void setCheckState(boolean b) {
        btnCheck.setSelected(b);
        if (list != null && list.size() > 0) {
            int num = 0;
            // BigDecimal built from strings keeps exact cents; starting at scale 2 makes an
            // all-cleared total print as 0.00.
            BigDecimal total = new BigDecimal("0.00");
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setChoose(b);
                if (b) {
                    if (!TextUtils.isEmpty(list.get(i).getNum1())) {
                        num += Integer.valueOf(list.get(i).getNum1());
                    }
                } else {
                    // When clearing, the count is reset on each pass and the total is never added
                    // to, so both show zero.
                    num = 0;
                }
                if (b && !TextUtils.isEmpty(list.get(i).getMoney()) && !TextUtils.isEmpty(list.get(i).getNum1())) {
                    BigDecimal goodsNum = new BigDecimal(list.get(i).getNum1());
                    BigDecimal goodsMoney = new BigDecimal(list.get(i).getMoney());
                    total = total.add(goodsMoney.multiply(goodsNum));
                }
            }
            btnCheck.setText(String.format(getResources().getString(R.string.diy_order_check_num), num + ""));
            tvTotal.setText(String.format(getResources().getString(R.string.diy_order_rmb), total.toString()));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles one item, then recomputes the count and total over all items from scratch, rather
     * than adjusting the previous values.
     */
    private void chooseItem(int position) {
        if (list != null && list.size() > 0) {
            if (list.get(position).isChoose()) {
                list.get(position).setChoose(false);
            } else {
                list.get(position).setChoose(true);
            }
            int checkItemNum = 0;
            int num = 0;
            BigDecimal total = new BigDecimal("0.00");
            for (int i = 0; i < list.size(); i++) {
                // Items missing money or num1 are skipped even when chosen, so they add nothing to
                // the total, count or checkItemNum.
                if (list.get(i).isChoose() && !TextUtils.isEmpty(list.get(i).getMoney())
                        && !TextUtils.isEmpty(list.get(i).getNum1())) {
                    BigDecimal goodsNum = new BigDecimal(list.get(i).getNum1());
                    BigDecimal goodsMoney = new BigDecimal(list.get(i).getMoney());
                    total = total.add(goodsMoney.multiply(goodsNum));
                    num += Integer.valueOf(list.get(i).getNum1());
                    checkItemNum++;
                }
            }
            btnCheck.setText(String.format(getResources().getString(R.string.diy_order_check_num), num + ""));
            tvTotal.setText(String.format(getResources().getString(R.string.diy_order_rmb), total.toString()));
            adapter.notifyDataSetChanged();
            // Example with the sample data: choosing only the first item gives num 1, total
            // 16890.00 and checkItemNum 1. Since 1 ≠ 2, select-all turns off.
            isCheck = checkItemNum == list.size();
            btnCheck.setSelected(isCheck);
        }
    }

    private void minus(int position) {
        // num2 never drops below 1; at "1" the call changes nothing.
        if (Integer.valueOf(list.get(position).getNum2()) > 1) {
            int num = Integer.valueOf(list.get(position).getNum2()) - 1;
            list.get(position).setNum2(num + "");
            adapter.notifyDataSetChanged();
        }
    }

    private void plus(int position) {
        // There is no upper bound; num2 grows by one on each call.
        int num = Integer.valueOf(list.get(position).getNum2()) + 1;
        list.get(position).setNum2(num + "");
        adapter.notifyDataSetChanged();
    }

    /**
     * The two sample items have money 16890.00 and 17000.00 with quantities 1 and 2, and num1
     * equals num2 for each.
     */
    private void addListData() {
        DIYOrderList bean = new DIYOrderList();
        bean.setTitle("DIY戒指 铂金 12CM 镶红宝石");
        bean.setSub_title("诚信商家 品质保障");
        bean.setMoney("16890.00");
        bean.setNum1("1");
        bean.setNum2("1");
        list.add(bean);
        DIYOrderList bean1 = new DIYOrderList();
        bean1.setTitle("DIY戒指 黄金 12CM 镶钻石");
        bean1.setSub_title("诚信商家 品质保障");
        bean1.setMoney("17000.00");
        bean1.setNum1("2");
        bean1.setNum2("2");
        list.add(bean1);
    }
}
