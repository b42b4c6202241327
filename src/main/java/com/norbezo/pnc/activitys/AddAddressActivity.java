/*
 * Shows a form that adds a new address or edits an existing one. addressId, read from the
 * "addressid" extra, picks the mode: 0 means add, anything else means edit with the form prefilled
 * from intent extras. On save, the form fields go in a string map to the add_address or
 * edit_address call. On success the activity closes with result 502.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.ViewUtil;
import com.norbezo.pnc.views.AddressPickerEditText;

import java.util.HashMap;
import java.util.Map;

public class AddAddressActivity extends BaseActivity {
    @ViewUtil.ViewIdInject(R.id.et_truename)
    private EditText et_truename = null;
    @ViewUtil.ViewIdInject(R.id.et_phone)
    private EditText et_phone = null;
    @ViewUtil.ViewIdInject(R.id.et_eara)
    private AddressPickerEditText et_area = null;
    @ViewUtil.ViewIdInject(R.id.et_street)
    private EditText et_street = null;
    @ViewUtil.ViewIdInject(R.id.et_detailaddress)
    private EditText et_detailaddress = null;
    @ViewUtil.ViewIdInject(R.id.cb_isdefault)
    private CheckBox cb_isdefault = null;
    @ViewUtil.ViewIdInject(R.id.btn_save)
    private Button btn_save = null;

    /**
     * 0 means a new address; otherwise the id of the address being edited, which the edit call
     * sends as "addressid".
     */
    private int addressId = 0;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        // Injection must run before initActivity and setSaveData, because both use the annotated
        // fields.
        ViewUtil.injectActivityIds(this);
        addressId = getIntent().getIntExtra("addressid", 0);
        if (addressId == 0) {
            setTextCenterTitle("添加地址", null);
        } else {
            setTextCenterTitle("编辑地址", null);
        }
        setImgLeftBack(null);
        initActivity();
        setSaveData();
    }

    @Override
    public void initActivity() {
        super.initActivity();
        et_area.setTabAmount(3);
        et_area.setFullAddress(true);

        if (addressId != 0) {
            Intent intent = getIntent();
            et_truename.setText(intent.getStringExtra("truename"));
            et_phone.setText(intent.getStringExtra("phone"));
            et_area.setText(intent.getStringExtra("area"));
            et_street.setText(intent.getStringExtra("street"));
            et_detailaddress.setText(intent.getStringExtra("detailaddress"));
            // An isdefault of 0 means default and checks the box; a missing extra also reads as 0,
            // so it checks the box too.
            if (intent.getIntExtra("isdefault", 0) == 0) {
                cb_isdefault.setChecked(true);
            }
        }
    }

    private void setSaveData() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog is closed only in the success callbacks below.
                showWaitDialog("数据正在保存中，请稍等...");
                Map<String, String> map = new HashMap<>();
                map.put("truename", et_truename.getText().toString().trim());
                map.put("phone", et_phone.getText().toString().trim());
                map.put("area", et_area.getText().toString().trim());
                map.put("street", et_street.getText().toString().trim());
                map.put("detailaddress", et_detailaddress.getText().toString().trim());
                // The checkbox is encoded the same way it is read in initActivity: checked sends
                // "0", unchecked sends "-1".
                map.put("isdefault", String.valueOf(cb_isdefault.isChecked() ? 0 : -1));
                if (addressId == 0) {

                    callPostApi("add_address", map, new SuccessResponse<BaseResponse>() {
                        @Override
                        public void success(BaseResponse res) {
                            closeWaitDialog();
                            showLongToast("地址保存成功");
                            // AddressActivity reloads its list only when both the request code and
                            // the result code are 502. The edit path sets it too.
                            setResult(502);
                            finish();
                        }
                    }, null, null, BaseResponse.class);

                } else {
                    // Only the edit request carries the id; the rest of the map is the same for
                    // both paths.
                    map.put("addressid", String.valueOf(addressId));
                    callPostApi("edit_address", map, new SuccessResponse<BaseResponse>() {
                        @Override
                        public void success(BaseResponse res) {
                            closeWaitDialog();
                            showLongToast("地址保存成功");
                            setResult(502);
                            finish();
                        }
                    }, null, null, BaseResponse.class);
                }
            }
        });
    }

}
