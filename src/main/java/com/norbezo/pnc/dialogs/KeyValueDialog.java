package com.norbezo.pnc.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseDialog;
import com.norbezo.pnc.models.KeyValue;
import com.norbezo.pnc.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 键值选择框：标题加一列可选项，点一项把它的key和value交给监听
 */
public class KeyValueDialog extends BaseDialog {

    @ViewUtil.ViewIdInject(R.id.tv_title)
    private TextView tv_title;
    @ViewUtil.ViewIdInject(R.id.lv_keyvalue)
    private ListView lv_keyvalue;

    private KvItemOnclickListener kvItemOnclickListener = null;

    public KeyValueDialog(@NonNull Context context, String title, final List<KeyValue> keyValueList) {
        super(context);
        tv_title.setText(title);
        List<String> values = new ArrayList<>();
        if (keyValueList != null) {
            for (KeyValue kv : keyValueList) {
                values.add(kv.getValue());
            }
        }
        lv_keyvalue.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, values));
        lv_keyvalue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (kvItemOnclickListener != null) {
                    KeyValue kv = keyValueList.get(position);
                    kvItemOnclickListener.onclick(String.valueOf(kv.getKey()), kv.getValue());
                }
            }
        });
    }

    public void setKvItemOnclickListener(KvItemOnclickListener kvItemOnclickListener) {
        this.kvItemOnclickListener = kvItemOnclickListener;
    }

    public interface KvItemOnclickListener {
        void onclick(String key, String value);
    }

    @Override
    public void convert(Context context, View contentView) {
        ViewUtil.injectDialogIds(this, contentView);
    }

    @Override
    public int setRid() {
        return R.layout.dialog_keyvalue;
    }

    @Override
    public double setWidthRatio() {
        return 0.8;
    }
}
