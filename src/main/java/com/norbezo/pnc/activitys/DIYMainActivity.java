/*
 * Shows customisable goods in a horizontal Gallery and opens DIYPropertyActivity for the chosen
 * one. getData appends the server items to the same list the adapter holds. It also presets the
 * button text and goodsId from the first item. Selecting a gallery item moves the highlight and
 * updates the button text and goodsId. Tapping the already-selected item, or the confirm button,
 * passes goodsId as the "id" extra.
 */
package com.norbezo.pnc.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.DIYMainAdapter;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.models.DIYMainItemBean;
import com.norbezo.pnc.models.DIYMainR;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DIYMainActivity extends BaseActivity {
    private Gallery gallery;
    private DIYMainAdapter adapter;
    /**
     * The adapter holds this exact list instance, so getData adds to it rather than replacing it.
     */
    private List<DIYMainItemBean> list = new ArrayList<>();
    private Button btnConfirm;
    private String goodsId;//当前选中商品Id
    private int mPosition;//当前选中位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_main);
        gallery = (Gallery) findViewById(R.id.gallery);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        adapter = new DIYMainAdapter(this, list);
        // Gallery spacing is given in pixels.
        gallery.setSpacing(20);
        gallery.setAdapter(adapter);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                // The adapter is told the new position and redrawn so the highlight follows the
                // selection.
                adapter.setSelectItem(position);
                adapter.notifyDataSetChanged();
                // Button text and goodsId change only when the item has non-empty values;
                // otherwise the previous item's values remain.
                if (list.get(position) != null && !TextUtils.isEmpty(list.get(position).showname)) {
                    btnConfirm.setText(list.get(position).showname);
                }
                if (list.get(position) != null && !TextUtils.isEmpty(list.get(position).id)) {
                    goodsId = list.get(position).id;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the detail screen only on the item that is already selected; a tap
                // on another item does nothing in this handler.
                if (mPosition == position) {
                    changeActivity();
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeActivity();
            }
        });
        getData();
    }

    /**
     * Does nothing while goodsId is empty, for example before the goods list has loaded.
     */
    private void changeActivity() {
        if (!TextUtils.isEmpty(goodsId)) {
            CommonUtils.changeActivity(getActivityContext(), DIYPropertyActivity.class, "id", goodsId);
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        callPostApi("get_custom_goodlist", map, new SuccessResponse<DIYMainR>() {
            @Override
            public void success(DIYMainR res) {
                // An empty or missing item list leaves the gallery empty and goodsId null.
                if (res!=null&&res.data!=null&&res.data.items!=null&&res.data.items.size()>0) {
                    list.addAll(res.data.items);
                    adapter.notifyDataSetChanged();
                    // The first item is applied here so the confirm button has a target for the
                    // initial position.
                    if (res.data.items.get(0)!=null&&!TextUtils.isEmpty(res.data.items.get(0).showname)) {
                        btnConfirm.setText(res.data.items.get(0).showname);
                    }
                    if (res.data.items.get(0)!=null&&!TextUtils.isEmpty(res.data.items.get(0).id)) {
                        goodsId = res.data.items.get(0).id;
                    }
                }
            }
        }, new FaildResponse<BaseResponse>() {
            @Override
            public void faild(BaseResponse res) {
                // Failures toast the server message; the error callback is null.
                showLongToast(res.msg);
            }
        }, null, DIYMainR.class);
    }
}
