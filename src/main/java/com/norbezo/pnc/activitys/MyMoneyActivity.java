/*
 * Shows the user's wallet balance and coin count fetched from the server, and lets them request a
 * withdrawal of the whole balance to an account they type in. onCreate sets up the header, binds
 * the views, starts getData, wires the withdraw button to drawCash and then runs initView, which
 * binds the coin view that getData's callback writes to. getData's success path stores the balance
 * in myMoney, and drawCash sends that same field as the amount. So the amount withdrawn is
 * whatever the last successful getData returned, or 0.0 if none has succeeded yet.
 */
package com.norbezo.pnc.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbezo.pnc.R;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseBean;
import com.norbezo.pnc.models.MeInfo;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.StatusBarUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MyMoneyActivity extends BaseActivity{

    Button withdrawal;
    TextView money;
    EditText et_info;
    ImageView imageView;
    /**
     * Balance from the last successful getData, kept as a double and sent by drawCash as the
     * withdrawal amount; it stays 0.0 until a response arrives.
     */
    double myMoney;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTextCenterTitle("钱袋",null);
        withdrawal=findViewById(R.id.withdrawal);
        money=findViewById(R.id.money);
        et_info=findViewById(R.id.et_info);
        // Starting the request before initView works because observeOn(mainThread) posts onNext to
        // the main looper, which cannot run it until onCreate has returned and coin has been
        // bound.
        getData();
        withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawCash();
            }
        });
        initView();

    }
    /**
     * Fetches the profile once and fills the balance and coin views; nothing here reloads it after
     * a withdrawal.
     */
    void getData(){
        // Sends the stored token; when none is stored, "" is sent instead.
        RetrofitFactory.getInstence().API().getMeInfo(DataUtil.getSharedPreferencesString(this, "token", "token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MeInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MeInfo meInfo) {
                        // Stored before the views are written so drawCash can send the value
                        // without parsing the TextView back.
                        myMoney=meInfo.getData().getWallet_money();
                        // Concatenating with "" formats the double by Java's default rules, so a
                        // balance of 12.5 shows as "12.5" and 30 shows as "30.0".
                        money.setText(meInfo.getData().getWallet_money()+"");
                        coin.setText(meInfo.getData().getCoin()+"");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure myMoney keeps its earlier value, so a later withdrawal still
                        // sends the last known balance, or 0.0.
                        Toast.makeText(MyMoneyActivity.this,"获取失败请稍后再试",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Sends a withdrawal of the full stored balance to the account typed into et_info, after
     * checking only that the field is not empty.
     */
    void drawCash(){
        // isEmpty rejects only a zero-length string, so input made only of spaces passes this
        // check and is sent as the account.
        if (et_info.getText().toString().isEmpty()){
            Toast.makeText(this,"请输入微信号或者支付宝账号",Toast.LENGTH_SHORT).show();
        }else {
            // The amount goes out as a string built from myMoney, e.g. 30.0 becomes "30.0",
            // alongside the stored token and the raw text of et_info.
            RetrofitFactory.getInstence().API().drawCash(DataUtil.getSharedPreferencesString(this, "token", "token"),myMoney+"",et_info.getText().toString()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseBean info) {
                            // Only a code of 0 gives feedback; any other code shows no message,
                            // and the balance view is not refreshed in either case.
                            if (info.getCode()==0){
                                Toast.makeText(MyMoneyActivity.this,"提现成功",Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(MyMoneyActivity.this, "提现失败请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }
    private LinearLayout llDynamiccomment;
    private LinearLayout llHeaderLeft;
    private ImageView ivActionbarLeft;
    private LinearLayout llHeaderCenter;
    private TextView tvActionbarCenter;
    private LinearLayout llHeaderRight;
    private ImageView ivActionbarRight;
    private TextView text1;
    private TextView moneyTotle;
    private TextView coin;
    private EditText etInfo;
    /**
     * Binds the header and body views by id; et_info is bound again here as etInfo, so both fields
     * refer to the same view.
     */
    private void initView() {
        llDynamiccomment = (LinearLayout)findViewById( R.id.ll_dynamiccomment );
        llHeaderLeft = (LinearLayout)findViewById( R.id.ll_header_left );
        ivActionbarLeft = (ImageView)findViewById( R.id.iv_actionbar_left );
        llHeaderCenter = (LinearLayout)findViewById( R.id.ll_header_center );
        tvActionbarCenter = (TextView)findViewById( R.id.tv_actionbar_center );
        llHeaderRight = (LinearLayout)findViewById( R.id.ll_header_right );
        ivActionbarRight = (ImageView)findViewById( R.id.iv_actionbar_right );
        text1 = (TextView)findViewById( R.id.text1 );
        moneyTotle = (TextView)findViewById( R.id.money_totle );
        // coin is assigned only here, and getData's onNext writes the coin count into it.
        coin = (TextView)findViewById( R.id.coin );
        etInfo = (EditText)findViewById( R.id.et_info );
    }
}
