/*
 * Lets a merchant pick one image for each of three slots on the sign-up screen and keeps the
 * chosen file paths. Tapping a slot's ImageView calls selectImg with that slot's request code.
 * selectImg asks for runtime permissions and, once they are granted, opens the Matisse image
 * picker. The picker's answer comes back through onActivityResult, where the same request code
 * decides which list receives the paths. Each list is replaced, not appended to, on every
 * successful pick.
 */
package com.norbezo.pnc.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norbezo.pnc.GifSizeFilter;
import com.norbezo.pnc.R;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家入驻页面
 * 引入图片选择器 Matisse
 */

public class BusinessesInActivity extends AppCompatActivity {

    private EditText businessName, businessNickname; //商家名称  姓名
    private ImageView businessLicense, businessAuthorizationLetter, businessDoorPhotograph; //营业执照  授权书  门头照

    /**
     * Request codes passed to Matisse.forResult and matched again in onActivityResult; they must
     * stay distinct, or a result would land in the wrong list.
     */
    private static final int SELECT_LICENSE = 1;  //营业执照
    private static final int SELECT_AUTHOR_IZATION_LETTER = 2; //授权书
    private static final int SELECT_DOOR_PHOTOGRAPH = 3; //门头照


    /**
     * Holds the paths from the latest successful license pick; because maxSelectable is 1, it
     * holds at most one path after a pick.
     */
    List<String> listbusinessLicense   = new ArrayList<String>(); //商家执照列表
    List<String> listbusinessAuthorizationLetter   = new ArrayList<String>(); //商家授权书列表

    List<String> listDoorPhotograph   = new ArrayList<String>(); //商家门头照列表


    List<String> photolist   = new ArrayList<String>(); //商家相册列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businesses_in);

        StatusBarUtils.setColor(this, Color.parseColor("#FEC31E"));

        initView();
    }

    /**
     * Finds the views and binds one click listener per image slot; onCreate calls this after
     * setContentView, since findViewById searches the inflated layout.
     */
    private void initView() {
        businessName = (EditText) findViewById(R.id.business_name);
        businessNickname = (EditText) findViewById(R.id.business_nickname);


        businessLicense = (ImageView) findViewById(R.id.business_license);
        businessAuthorizationLetter = (ImageView) findViewById(R.id.business_authorization_letter);
        businessDoorPhotograph = (ImageView) findViewById(R.id.business_door_photograph);


        businessLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImg(SELECT_LICENSE);
            }
        });
        businessAuthorizationLetter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImg(SELECT_AUTHOR_IZATION_LETTER);
            }
        });
        businessDoorPhotograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImg(SELECT_DOOR_PHOTOGRAPH);
            }
        });
    }

    /**
     * code is both the picker's request code and the key onActivityResult uses to route the
     * result.
     */
    private void selectImg(final int code){
        RxPermissions rxPermissions = new RxPermissions(BusinessesInActivity.this);
        // RxPermissions emits one Boolean for the whole group, true only when every listed
        // permission is granted, so denying any one shows the toast and no picker opens.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {

                            // Picker settings: images only, a single selection, the original-size
                            // option enabled, GifSizeFilter added as a filter, and Glide loading
                            // the thumbnails.
                            Matisse.from(BusinessesInActivity.this)
                                    .choose(MimeType.ofImage())
                                    .theme(R.style.Matisse_Dracula)
                                    .countable(false)
                                    .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                                    .maxSelectable(1)
                                    .originalEnable(true)
                                    .maxOriginalSize(10)
                                    .imageEngine(new GlideEngine())

                                    .forResult(code);
                        } else {
                            Toast.makeText(BusinessesInActivity.this, "请打开权限！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the earlier list as it was.
        if (resultCode == RESULT_OK) {
            if(requestCode == SELECT_LICENSE){
                // Example: tapping the license image sends code 1, so its result arrives here and
                // replaces listbusinessLicense.
                listbusinessLicense = Matisse.obtainPathResult(data);
            }else if(requestCode == SELECT_DOOR_PHOTOGRAPH){
                listDoorPhotograph = Matisse.obtainPathResult(data);
            }else if(requestCode == SELECT_AUTHOR_IZATION_LETTER){
                listbusinessAuthorizationLetter = Matisse.obtainPathResult(data);
            }

        }
    }

}
