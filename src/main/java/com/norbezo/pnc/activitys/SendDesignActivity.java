/*
 * Reuses the dynamic-posting screen through its hooks: a different layout and title, a design-type
 * list loaded from get_jewel_class once the inherited setup is done, and its own send, which
 * requires pictures and a price.
 */
package com.norbezo.pnc.activitys;

import android.os.Bundle;
import android.widget.EditText;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.models.KeyValuesR;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.ImageUtil;
import com.norbezo.pnc.utils.ViewUtil;
import com.norbezo.pnc.views.KeyValueSelectEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * A designer's design post: type (get_jewel_class), description, price and pictures, sent with
 * send_design so that it shows in the design list. Pictures are picked and uploaded as on
 * SendTwitterActivity.
 */
public class SendDesignActivity extends SendTwitterActivity {

    @ViewUtil.ViewIdInject(R.id.set_type)
    private KeyValueSelectEditText set_type;
    @ViewUtil.ViewIdInject(R.id.et_price)
    private EditText et_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inherited onCreate sets the layout from getLayoutId and wires the 发布 button to send,
        // so it has to run before the type list is filled.
        super.onCreate(savedInstanceState);
        callPostApi("get_jewel_class", null, new SuccessResponse<KeyValuesR>() {
            @Override
            public void success(KeyValuesR res) {
                set_type.setTitle("请选择设计类型");
                set_type.setKeyValueList(res.data.items);
            }
        }, null, null, KeyValuesR.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_design;
    }

    @Override
    protected String getTitleText() {
        return "发布设计稿";
    }

    @Override
    protected void send() {
        // Pictures are checked before the price. The type is sent as whatever text the selector
        // holds, and the description may be empty.
        String price = et_price.getText().toString().trim();
        if (normalImgList.isEmpty()) {
            showLongToast("请选择设计图片");
            return;
        }
        if (price.isEmpty()) {
            showLongToast("请输入价格");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("designtype", set_type.getText().toString());
        map.put("content", et_twitter.getText().toString().trim());
        map.put("money", price);
        // Only the uploaded relative urls go into the request, not the thumbnails shown in the
        // grid.
        map.put("imgs", ImageUtil.getUploadImageUrls(normalImgList));
        callPostApi("send_design", map, new SuccessResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse res) {
                showLongToast("发布成功");
                finish();
            }
        }, null, null, BaseResponse.class);
    }
}
