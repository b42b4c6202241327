/*
 * Shows an order's price, description, message and image, all taken from the launching intent's
 * string extras, under a title bar with a back icon.
 */
package com.norbezo.pnc.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.utils.StatusBarUtils;

public class DetailActivity extends BaseActivity {
    private TextView detail_prise;
    private TextView detail_detail;
    private TextView detail_message;
    private ImageView detail_img;
    private String prise;
    private String detail;
    private String message;
    private String img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        initView();
    }

    void initView() {
        // The title is fixed; nothing from the intent changes it.
        setTextCenterTitle("待付款", null);
        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The views are looked up after setContentView, because initView runs only from onCreate.
        detail_prise=(TextView)findViewById(R.id.detail_prise);
        detail_detail=(TextView)findViewById(R.id.detail_detail);
        detail_message=(TextView)findViewById(R.id.detail_message);
        detail_img=(ImageView)findViewById(R.id.detail_img);

        // Each extra is read once and copied into a field; an absent extra yields null, which
        // TextView.setText shows as empty text.
        prise=getIntent().getStringExtra("prise");
        detail=getIntent().getStringExtra("detail");
        message=getIntent().getStringExtra("message");
        img=getIntent().getStringExtra("img");
        detail_prise.setText(prise);
        detail_detail.setText(detail);
        detail_message.setText(message);
        // The img string goes to NetUtils.loadImage, which fills detail_img.
        NetUtils.loadImage(this,img,detail_img);
    }
}
