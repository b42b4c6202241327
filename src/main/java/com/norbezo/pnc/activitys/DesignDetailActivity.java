/*
 * Shows one design's details from the launching intent's extras and lets the user add it to the
 * shopping cart. onCreate fills the image and price texts, then adds one inflated row per
 * InfoItem, each with a tip icon that opens its full thumbnail in PicViewerActivity. Tapping the
 * cart button posts the item and the typed note to "add_shopcart" behind a wait dialog that every
 * outcome closes; success opens ShopCartActivity1. The request's objid, title and thumb are read
 * from the intent at click time.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.models.InfoItem;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesignDetailActivity extends BaseActivity {

    @ViewUtil.ViewIdInject(R.id.iv_img)
    private ImageView iv_img;

    @ViewUtil.ViewIdInject(R.id.tv_money)
    private TextView tv_monety;

    @ViewUtil.ViewIdInject(R.id.btn_add_shopcart)
    private Button btn_add_shopcart;

    @ViewUtil.ViewIdInject(R.id.tv_info)
    private TextView tv_info;

    @ViewUtil.ViewIdInject(R.id.et_note)
    private EditText et_note;

    @ViewUtil.ViewIdInject(R.id.ll_info)
    private LinearLayout ll_info;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_detail);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        // The annotated view fields are used below without findViewById, so they depend on this
        // call, placed after setContentView and before any of them is read.
        ViewUtil.injectActivityIds(this);

        setTextCenterTitle("详情", null);
        setImgLeftBack(null);
        // Keeps the keyboard hidden when the screen opens, even though the note field is on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setLoadingLayout(new LoadFaildListener() {
            @Override
            public void loadFaild() {
                showLoadFaild();
            }
        });

        NetUtils.loadImage(getActivityContext(), getIntent().getStringExtra("img"), iv_img);
        // Both labels wrap the raw extra strings; no number formatting is applied here.
        tv_monety.setText("人民币"+getIntent().getStringExtra("money")+"元");
        btn_add_shopcart.setText("添加到购物车 ￥"+getIntent().getStringExtra("evaluate_money"));

        // Set before the info items, so the cart button works whatever they hold.
        ViewUtil.setOnclickListeners(onClickListener, btn_add_shopcart);
        try {
            // A missing "infoarray" makes the loop throw. The catch then skips the rest of the
            // items.
            List<InfoItem> infoarray = (List<InfoItem>) getIntent().getSerializableExtra("infoarray");

            // The loop variable is final so each row's click listener keeps its own item.
            for (final InfoItem infoItem : infoarray) {
                // Inflated with a null parent, so attributes on the row root that depend on a
                // parent's layout params are ignored when the row is added.
                View itemView = LayoutInflater.from(getActivityContext()).inflate(R.layout.item_info_item, null);
                TextView tv_text = (TextView) itemView.findViewById(R.id.tv_text);
                ImageView iv_tip = (ImageView) itemView.findViewById(R.id.iv_tip);

                // Only an empty thumb hides the tip icon; any other value keeps it tappable.
                if(infoItem.thumb.equals(""))
                    iv_tip.setVisibility(View.GONE);
                tv_text.setText(infoItem.name);

                iv_tip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The viewer gets a one-element URL list built from getFullThumbUrl and
                        // opens at its first entry.
                        Intent intent = new Intent(getActivityContext(), PicViewerActivity.class);
                        ArrayList<String> arrayList = new ArrayList<String>();
                        arrayList.add(infoItem.getFullThumbUrl());
                        intent.putStringArrayListExtra("urls", arrayList);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                });

                ll_info.addView(itemView);
            }

        }catch (Exception ex){
            showErrorLog(ex.toString());
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btn_add_shopcart:
                    showWaitDialog("正在处理中，请稍等...");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("objid", getIntent().getStringExtra("objid"));
                    map.put("title", getIntent().getStringExtra("title"));
                    // type_id and num are always sent as "2" and "1"; the note is trimmed, so
                    // all-blank input is sent as an empty string.
                    map.put("type_id", String.valueOf(2));
                    map.put("thumb", getIntent().getStringExtra("thumb"));
                    map.put("num", String.valueOf(1));
                    map.put("note", et_note.getText().toString().trim());
                    // Each of the three callbacks closes the wait dialog first; a refusal shows
                    // the server's msg, a network error a fixed text, and only success moves on to
                    // the cart screen, leaving this one open behind it.
                    callPostApi("add_shopcart", map, new SuccessResponse<BaseResponse>() {
                        @Override
                        public void success(BaseResponse res) {
                            closeWaitDialog();
                            showLongToast("添加购物车成功！！！");
                            startActivity(new Intent(DesignDetailActivity.this, ShopCartActivity1.class));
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
                            showLongToast("网络错误，请检查网络重试");
                        }
                    }, BaseResponse.class);
                    break;
            }
        }
    };
}
