/*
 * Shows an order summary built from intent extras, fills in the delivery address and user details
 * from the address list fetched for the stored token, and passes the order on to PaymentActivity
 * when the button is tapped. onCreate reads every extra before initView, because the button
 * listener copies these fields into the payment intent. The screen text is set only after initView
 * has bound the views. The address request starts after that, so its callback always finds the
 * views bound.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.models.Addres;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.views.RoundImageView;
import com.norbezo.pnc.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ActivityShopCart extends BaseActivity {
    private TextView shopcart_username;
    private TextView shopcart_address;
    private TextView shopcart_shopdetial;
    private TextView shopcart_shopmoney;
    private TextView shopcart_shopcount;
    private TextView shopcart_usermessage;
    private TextView shopcart_totalmoney, shopcart_totalmoney1;
    private RoundImageView shopcart_userimg;
    private ImageView shopcart_shopimg;
    private Button shopcart_btn;
    /**
     * Order total shown in both total fields; univalence is the per-item price shown beside the
     * product.
     */
    private double price;
    private String shopdetail;
    private String shopimg;
    private String usermesage;
    private int count;
    private double univalence;
    private String orderID;
    /**
     * Address id from the "address_id" extra, 0 when absent; getAddress shows the fetched address
     * whose id equals it.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        setTextCenterTitle("购物车", null);
        price = getIntent().getDoubleExtra("price", 0.00);
        univalence = getIntent().getDoubleExtra("univalence", 0.00);
        shopdetail = getIntent().getStringExtra("shopdetail");
        shopimg = getIntent().getStringExtra("shopimg");
        usermesage = getIntent().getStringExtra("usermesage");
        count = getIntent().getIntExtra("count", 0);
        id = getIntent().getIntExtra("address_id", 0);
        orderID = getIntent().getStringExtra("orderno");
        initView();
        shopcart_shopdetial.setText(shopdetail);
        // Concatenating a double prints Java's default form, so 12.5 shows as ￥12.5 and 12 shows
        // as ￥12.0.
        shopcart_shopmoney.setText("￥" + univalence);
        shopcart_totalmoney1.setText("￥" + price);
        shopcart_totalmoney.setText("￥" + price);
        // A count of 3 shows 共有3件; a missing extra gives 0.
        shopcart_shopcount.setText(String.format("共有%d件", count));
        shopcart_usermessage.setText(usermesage);
        NetUtils.loadImage(this, shopimg, shopcart_shopimg);
        getAddress();
        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void initView() {

        shopcart_username = (TextView) findViewById(R.id.shopcart_username);
        shopcart_address = (TextView) findViewById(R.id.shopcart_address);
        shopcart_shopdetial = (TextView) findViewById(R.id.shopcart_shopdetial);
        shopcart_shopmoney = (TextView) findViewById(R.id.shopcart_shopmoney);
        shopcart_shopcount = (TextView) findViewById(R.id.shopcart_shopcount);
        shopcart_usermessage = (TextView) findViewById(R.id.shopcart_usermessage);
        shopcart_totalmoney = (TextView) findViewById(R.id.shopcart_totalmoney);
        shopcart_totalmoney1 = (TextView) findViewById(R.id.shopcart_totalmoney1);
        shopcart_username = (TextView) findViewById(R.id.shopcart_username);
        shopcart_userimg = (RoundImageView) findViewById(R.id.shopcart_userimg);
        shopcart_shopimg = (ImageView) findViewById(R.id.shopcart_shopimg);
        shopcart_btn = (Button) findViewById(R.id.shopcart_btn);
        // The payment screen gets the same order extras this screen received, except the unit
        // price and address id.
        shopcart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityShopCart.this, PaymentActivity.class);
                intent.putExtra("price", price);
                intent.putExtra("shopdetail", shopdetail);
                // trim is called on the stored message, so the "usermesage" extra must be present
                // for the tap to work.
                intent.putExtra("usermesage", usermesage.trim());
                intent.putExtra("count", count);
                intent.putExtra("shopimg", shopimg);
                intent.putExtra("orderno", orderID);
                startActivity(intent);

            }
        });
    }


    /**
     * Fetches every address of the user. If no token is stored, "" is sent.
     */
    private void getAddress() {
        // The request runs on an IO thread and its result is delivered on the main thread, which
        // the view updates in onNext require.
        RetrofitFactory.getInstence().API()
                .getaddres(DataUtil.getSharedPreferencesString(ActivityShopCart.this, "token", "token"))//货取所有地址
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Addres>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Addres addres) {
                        // The avatar comes from the first address's user, so the returned item
                        // list must not be empty, and this happens before the id match below.
                        NetUtils.loadImage(ActivityShopCart.this, CommonUtils.getImageUrl(addres.getData().getItems().get(0).getUser().getIcon()), shopcart_userimg);
                        // Every item is scanned. If several match the id, the last one's text
                        // stays; if none matches, the address and username keep their layout text.
                        for (int i = 0; i < addres.getData().getItems().size(); i++) {
                            if (addres.getData().getItems().get(i).getId() == id) {
                                // Fields join as truename-phone-area followed directly by the
                                // detail address, so A, 1, X and Y give A-1-XY.
                                shopcart_address.setText(addres.getData().getItems().get(i).getTruename() + "-" +
                                        addres.getData().getItems().get(i).getPhone() + "-" + addres.getData().getItems().get(i).getArea() +
                                        addres.getData().getItems().get(i).getDetailaddress());
                                shopcart_username.setText(addres.getData().getItems().get(i).getUser().getUsername());
                            }
                        }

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
