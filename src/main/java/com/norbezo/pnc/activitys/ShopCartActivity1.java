/*
 * Shows the user's shopping cart as a paged list, lets them pick one row and change its quantity,
 * and orders that single item. getData appends each page of rows to a list that the RecyclerView
 * adapter also holds. Pull-to-refresh clears that list and goes back to page 1, and load-more asks
 * for the next page. Picking a row computes its total and enables submit, which fills a bottom
 * dialog from that row. The dialog's button either asks for a message on "戒指" items or opens the
 * address picker, and picking an address posts the order, then starts ActivityShopCart with the
 * item, total and order id and finishes.
 */
package com.norbezo.pnc.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.ShopCartRecAdapter;
import com.norbezo.pnc.adapters.ShopcartExLvAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.dialogs.ButtomDialogView;
import com.norbezo.pnc.dialogs.SelectAddressDialog;
import com.norbezo.pnc.models.Address;
import com.norbezo.pnc.models.Order;
import com.norbezo.pnc.models.ShopCart;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.views.MyMaterialHeader;
import com.norbezo.pnc.views.RoundImageView;
import com.norbezo.pnc.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的购物车
 */
public class ShopCartActivity1 extends BaseActivity {

    private RecyclerView recyclerView;
    private ShopCartRecAdapter adapter;
    /**
     * Page number sent to getShopCart. It starts at 1, refresh sets it back to 1, and each
     * load-more adds one, so every response is the next page to append.
     */
    private int page = 1;
    /**
     * This is the same list instance the adapter displays, so every add, remove or quantity change
     * here must be followed by notifyDataSetChanged before it shows on screen.
     */
    private List<ShopCart.DataBean.ItemsBean> list;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView tv_price, tv_submit;
    /**
     * Worked example: quantity 3 at unit price 199.0 gives 597.0. It is also passed to
     * ActivityShopCart as the "price" extra.
     */
    private double price; //各个商品要结算的价格
    private View view; //提交里的底部对话框
    //底部弹出框的填入临时属性用来传值并获得该商品属性
    private RoundImageView buttomImageView;
    private TextView buttomTveDtial;
    private TextView buttomTvMEssage;
    //自定义view的低部模态框
    ButtomDialogView dialogView;
    /**
     * Order message box. It is visible only for items whose text is "戒指", is cleared on each
     * submit, and is sent trimmed with the order.
     */
    private EditText buttom_dialog_et;
    private Button buttom_dialog_btn;
    /**
     * Local copy of the adapter's selected row, refreshed in the item, add and minus callbacks.
     * Submit, the bottom-dialog button and the order call all index list with it.
     */
    private int selectPosition;
    /**
     * A single inflated view reused by every showDialog call, which is why each way of closing
     * that dialog detaches it from its parent.
     */
    private View myAlertDialog;
    private TextView buttomTvPrice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart1);
        StatusBarUtils.setColor(ShopCartActivity1.this, Color.parseColor("#F9DB61"));
        // The production-steps notice opens every time the activity is created, before the cart
        // list is set up or loaded.
        showMessageDialog();
        recyclerView = (RecyclerView) findViewById(R.id.shopcart_rec);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        setTextCenterTitle("购物车", null);
        setImgLeftBack(null);

        setImgRightListener(R.mipmap.delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is deleted until a row is picked.
                if (adapter.getSelectPosition() < 0 || selectPosition >= list.size()) {
                    return;
                }
                showWaitDialog();

                // The selected row's cart id is the only parameter del_shopcart receives.
                Map<String, String> map = new HashMap<>();
                map.put("shopcart_id", String.valueOf(list.get(selectPosition).getId()));

                callPostApi("del_shopcart", map, new SuccessResponse<BaseResponse>() {
                    @Override
                    public void success(BaseResponse res) {
                        closeWaitDialog();

                        // The row is removed locally only after the server confirms. On failure
                        // the list stays as it was and the server's message is shown.
                        list.remove(selectPosition);
                        // nothing is picked after a delete, so 结算 is as before a pick
                        adapter.setSelectPosition(-1);
                        adapter.notifyDataSetChanged();
                        // Submit is turned off because no row is selected any more; onItemClick is
                        // the only place that turns it back on.
                        tv_submit.setEnabled(false);
                        tv_submit.setBackgroundResource(R.color.shop_submit_off);
                    }
                }, new FaildResponse() {
                    @Override
                    public void faild(BaseResponse res) {
                        closeWaitDialog();
                        showLongToast(res.msg);
                    }
                }, new ErrorResponse() {
                    @Override
                    public void error() {
                        closeWaitDialog();
                        showLongToast("网络错误，请检查后重试");
                    }
                }, BaseResponse.class);


            }
        });

        initButtom();
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.shopcart_refres);
        smartRefreshLayout.setRefreshHeader(new MyMaterialHeader(ShopCartActivity1.this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh empties the list before reloading page 1, so the fresh rows don't end up
                // after the old ones.
                page = 1;
                list.clear();
                getData();
            }
        });
        smartRefreshLayout.autoLoadmore();
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the following page, and getData adds its items to the end of
                // list.
                page++;
                getData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(ShopCartActivity1.this));
        list = new ArrayList<>();
        // The adapter receives the list itself, not a copy, which is what lets getData and the
        // click callbacks update the screen by changing list alone.
        adapter = new ShopCartRecAdapter(ShopCartActivity1.this, list);
        recyclerView.setAdapter(adapter);

        adapter.setMyOnclick(new ShopCartRecAdapter.OnClickListener() {
            @Override
            public void onAddClick(View view, int p) {
                // Quantity grows by one with no upper limit. The total changes only when the
                // tapped row is the selected one, e.g. a selected row at 2 × 50.0 becomes 3 × 50.0
                // = 150.0.
                int num = list.get(p).getNum();
                list.get(p).setNum(++num);
                adapter.notifyDataSetChanged();

                selectPosition = adapter.getSelectPosition();
                if (selectPosition == p) { // the total follows the picked row only
                    price = list.get(selectPosition).getNum() * list.get(p).getPrice();
                    tv_price.setText("￥" + price);
                }

            }

            @Override
            public void onMinusClick(View view, int p) {
                int num = list.get(p).getNum();
                // Quantity never goes below 1. A tap at 1 changes nothing, not even the total.
                if (num != 1) {
                    list.get(p).setNum(--num);
                    adapter.notifyDataSetChanged();

                    selectPosition = adapter.getSelectPosition();
                    if (selectPosition == p) {
                        price = list.get(selectPosition).getNum() * list.get(p).getPrice();
                        tv_price.setText("￥" + price);
                    }
                }
            }

            @Override
            public void onItemClick(View view, int p) {
                // The adapter has already recorded the tapped row as selected, so its quantity
                // times unit price becomes the total and submit is switched on.
                selectPosition = adapter.getSelectPosition();
                price = list.get(selectPosition).getNum() * list.get(p).getPrice();
                tv_price.setText("￥" + price);
                tv_submit.setEnabled(true);
                tv_submit.setBackgroundColor(Color.RED);
            }
        });


        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared on every submit so that text typed for an earlier item is not sent with
                // this one.
                buttom_dialog_et.setText("");
                NetUtils.loadImage(ShopCartActivity1.this, CommonUtils.getImageUrl(list.get(selectPosition).getThumb()), buttomImageView);
                buttomTvPrice.setText("￥" + String.valueOf(list.get(selectPosition).getPrice()));

                // For type 1 the dialog shows the item's own title and content, and the message
                // box depends on getShopgood_text.
                if (list.get(selectPosition).getType().getId() == 1) {  //判断是否是成品
                    buttomTveDtial.setText(list.get(selectPosition).getTitle());
                    buttomTvMEssage.setText(list.get(selectPosition).getContent());
                    if (list.get(selectPosition).getObj_json().getShopgood_text().equals("戒指")) {
                        buttom_dialog_et.setVisibility(View.VISIBLE);
                    } else {
                        buttom_dialog_et.setVisibility(View.GONE);
                    }
                } else if (list.get(selectPosition).getType().getId() == 2) { //判断是否是定制
                    buttomTveDtial.setText(list.get(selectPosition).getObj_json().getDesigntype_text());
                    String temp = "";
                    // For type 2 each info entry's name goes on its own line, e.g. names A and B
                    // give "A\nB\n". Any type id other than 1 or 2 leaves the texts from the
                    // previous item.
                    for (int i = 0; i < list.get(selectPosition).getObj_json().getInfoarray().size(); i++) {
                        temp = temp + list.get(selectPosition).getObj_json().getInfoarray().get(i).getName() + "\n";
                    }
                    buttomTvMEssage.setText(temp);
                    if (list.get(selectPosition).getObj_json().getDesigntype_text().equals("戒指")) {
                        buttom_dialog_et.setVisibility(View.VISIBLE);
                    } else {
                        buttom_dialog_et.setVisibility(View.GONE);
                    }
                }

                // The same dialog instance is shown each time, now holding the selected row's
                // values.
                dialogView.show();


            }
        });
        // Starts off, so submit cannot be tapped before a row is picked in onItemClick.
        tv_submit.setEnabled(false); //开始的时候是禁用的
        getData();
    }


    //购物车列表数据
    void getData() {
        // The token comes from shared preferences with "token" as the fallback. The request runs
        // on the io scheduler and its results arrive on the main thread, so list and adapter are
        // only touched on the UI thread.
        RetrofitFactory.getInstence().API()
                .getShopCart(DataUtil.getSharedPreferencesString(ShopCartActivity1.this, "token", "token"), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShopCart>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShopCart shopCart) {
                        // Items are always appended here; clearing for a refresh happens in the
                        // refresh listener beforehand.
                        list.addAll(shopCart.getData().getItems());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both indicators are stopped on error as well as on completion, so a
                        // failed request still ends the spinner but shows the user nothing.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onComplete() {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                    }
                });
    }


    void initButtom() {
        // Inflated without a parent because dialogView, created at the end of this method,
        // supplies the container.
        view = LayoutInflater.from(this).inflate(R.layout.buttomdialog_shop, null);
        buttomImageView = (RoundImageView) view.findViewById(R.id.buttom_dialog_img);
        buttomTvPrice = (TextView) view.findViewById(R.id.buttom_dialog_prise);
        buttomTveDtial = (TextView) view.findViewById(R.id.buttom_dialog_detial);
        buttomTvMEssage = (TextView) view.findViewById(R.id.buttom_dialog_message);
        buttom_dialog_et = (EditText) view.findViewById(R.id.buttom_dialog_et);
        buttom_dialog_btn = (Button) view.findViewById(R.id.buttom_dialog_btn);
        // Inflated once and reused by showDialog; its button opens a separate image dialog.
        myAlertDialog = LayoutInflater.from(this).inflate(R.layout.shopcartdialog, null);
        myAlertDialog.findViewById(R.id.alertdialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap inflates a new one_image layout in its own dialog, and tapping the ring
                // image closes that dialog.
                View v = LayoutInflater.from(ShopCartActivity1.this).inflate(R.layout.one_image, null);
                ButtomDialogView dialogImg = new ButtomDialogView(ShopCartActivity1.this, v, false, false);
                View imageView1 = v.findViewById(R.id.ring_img);
                imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogImg.dismiss();
                    }
                });
                dialogImg.show();

            }
        });

        buttom_dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "戒指" item needs a message that is not blank after trimming, otherwise the
                // alert appears instead of the address picker. Type ids other than 1 and 2 do
                // nothing on tap.
                if (list.get(selectPosition).getType().getId() == 1) {  //判断是否是成品
                    if (list.get(selectPosition).getObj_json().getShopgood_text().equals("戒指") && buttom_dialog_et.getText().toString().trim().isEmpty()) {
                        showDialog();
                    } else {
                        showSelectAddrssDialog();
                    }
                } else if (list.get(selectPosition).getType().getId() == 2) { //判断是否是定制
                    if (list.get(selectPosition).getObj_json().getDesigntype_text().equals("戒指") && buttom_dialog_et.getText().toString().trim().isEmpty()) {
                        showDialog();
                    } else {
                        showSelectAddrssDialog();
                    }
                }

            }
        });
        // Built after all child views are found and their listeners are set, so the dialog wraps a
        // view that is already wired.
        dialogView = new ButtomDialogView(ShopCartActivity1.this, view, true, true);

    }


    //自定义AlertDialog
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setView(myAlertDialog)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ViewGroup) myAlertDialog.getParent()).removeView(myAlertDialog);
                        buttom_dialog_et.setFocusable(true);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ViewGroup) myAlertDialog.getParent()).removeView(myAlertDialog);
                        buttom_dialog_et.setFocusable(true);
                    }
                })
                .create();
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ((ViewGroup) myAlertDialog.getParent()).removeView(myAlertDialog);
                buttom_dialog_et.setFocusable(true);
            }
        });
        // The negative, positive and cancel paths all detach the shared view and make the message
        // box focusable again.
        builder.show();
    }


    //选择地址对话框，选定后下单
    private void showSelectAddrssDialog() {
        // The intent gets its item and price extras before an address is picked; the address id
        // and order number are added only when the order call answers.
        Intent starIntent = new Intent(ShopCartActivity1.this, ActivityShopCart.class);
        starIntent.putExtra("univalence", list.get(selectPosition).getPrice());
        starIntent.putExtra("price", price);
        starIntent.putExtra("shopdetail", list.get(selectPosition).getTitle());
        starIntent.putExtra("usermesage", buttom_dialog_et.getText().toString().trim());
        starIntent.putExtra("count", list.get(selectPosition).getNum());
        starIntent.putExtra("shopimg", CommonUtils.getImageUrl(list.get(selectPosition).getThumb()));
        // A new address dialog is made on every call, and the click listener closes it before the
        // order request starts.
        SelectAddressDialog selectAddressDialog = new SelectAddressDialog(ShopCartActivity1.this);
        selectAddressDialog.setSelectInterface(new SelectAddressDialog.SelectInterface() {
            @Override
            public void click(Address address) {
                selectAddressDialog.dismiss();
                showWaitDialog("正在处理中，请稍候...");
                // The order request sends the item's objid, title, type id, image URL, quantity,
                // the chosen address id, the trimmed message and the cart row id.
                RetrofitFactory.getInstence().API()
                        .getOrder(DataUtil.getSharedPreferencesString(ShopCartActivity1.this, "token", "token"), String.valueOf(list.get(selectPosition).getObjid()), list.get(selectPosition).getTitle(),
                                String.valueOf(list.get(selectPosition).getType().getId()), CommonUtils.getImageUrl(list.get(selectPosition).getThumb()),
                                String.valueOf(list.get(selectPosition).getNum()), String.valueOf(address.id),
                                buttom_dialog_et.getText().toString().trim(), String.valueOf(list.get(selectPosition).getId()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Order>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Order order) {
                                // On success it opens ActivityShopCart with the address id and
                                // order number and closes the cart screen.
                                starIntent.putExtra("address_id", address.id);
                                starIntent.putExtra("orderno", "" + order.getData().getId());
                                Log.e("===>", "onNext: " + order.getData().getId());
                                startActivity(starIntent);
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed order only closes the wait dialog; no message is shown
                                // and the user stays on the cart.
                                closeWaitDialog();
                            }

                            @Override
                            public void onComplete() {
                                closeWaitDialog();
                            }
                        });


            }
        });
        selectAddressDialog.show();
    }


    //显示下单须知对话框
    private void showMessageDialog() {
        // Group and child arrays run in parallel: childStrings[i] holds the single description for
        // group i, so both must keep seven entries in the same order.
        String[] groupStrings = {"1.雕蜡起板：（①天）", "2.压模：（①天）", "3.倒模：（②天）",
                "4.执模：（②天）", "5.镶石：（①天）", "6.抛光电金 （①天）", "7.质量检测证书：（②天）"};
        final String[][] childStrings = {
                {"根据图纸用浮雕的技法直接用雕蜡方法制造出首饰原型。"},
                {"用橡胶片把首饰样板夹在其中，将生胶片塞入一个预选的铝框中，并使被压制的样板填满碎胶片，利用热压机在橡胶中压制后，用手术刀按一定技术规则将胶片割开，取出首饰样板就制成 了胶模。"},
                {"先将蜡树空机上抽真空，取出后灌入铸笼，再经过蒸蜡，放入烘箱内进行石膏的烘焙，逐步升温过程即可完成石膏的烘焙制成石膏蜡模。金属料及补口在熔金炉中加热，当合金完全熔化并搅匀后，把金水浇铸到真空机或离心铸机的石膏中，冷却后就制成了首饰毛坯。"},
                {"执模是指对首饰毛坯进行精心修理工序。用特制砑刀通过技术手法在首饰表面来回推动完成执模。"},
                {"根据首饰设计图，将匹配的天然主石、配石镶嵌到首饰上。"},
                {"对首饰表面和细节处做全面抛光处理，使商品完美呈现在。"},
                {"由质检师对成品首饰加工做细致的检验，合格后送交《国家珠宝玉石质量中心》做权威认证，出具《珠宝玉石首饰鉴定证书》"}
        };
        View view = LayoutInflater.from(this).inflate(R.layout.activity_shopcart_message_dialog, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).create();
        alertDialog.show();
        Window dialogWindow = alertDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参值
        // The dialog height is set to 90% of the display height, e.g. 1920 px gives 1728.
        p.height = (int) (d.getHeight() * 0.9);   //高度设置为屏幕的0.9
        dialogWindow.setAttributes(p);
        Button button = (Button) view.findViewById(R.id.shopcat_message_btn);
        final ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.shopcart_exlv);
        listView.setAdapter(new ShopcartExLvAdapter(groupStrings, childStrings, this));
        // The first step starts open.
        listView.expandGroup(0);
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // Accordion behaviour: expanding one group collapses every other group. Opening
                // group 3, for example, collapses groups 0–2 and 4–6, so at most one description
                // is open after the first tap.
                for (int j = 0; j < groupStrings.length; j++) {
                    if (j != i) {
                        listView.collapseGroup(j);
                    }
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the notice; the cart beneath is already set up.
                alertDialog.dismiss();
            }
        });

    }


}
