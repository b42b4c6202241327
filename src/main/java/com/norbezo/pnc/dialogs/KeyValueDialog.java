/*
 * Builds the whole dialog in its constructor: it inflates dialog_keyvalue, fills the annotated
 * fields, shows the title, binds the list through KeyValueAdapter and then sizes the window. Row
 * clicks reach kvItemOnclickListener, which is read at the moment of the click, so a listener set
 * after construction still works. The dialog does not close itself when a row is picked.
 */
package com.norbezo.pnc.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseNormalAdapter;
import com.norbezo.pnc.models.KeyValue;
import com.norbezo.pnc.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 键值选择
 * Lists the values under a title; a tap hands the key and value of the row to the listener.
 */

public class KeyValueDialog extends Dialog {

    @ViewUtil.ViewIdInject(R.id.tv_title)
    private TextView tv_title;
    @ViewUtil.ViewIdInject(R.id.lv_main)
    private ListView lv_main;

    public interface KvItemOnclickListener {
        void onclick(String key, String value);
    }

    private KvItemOnclickListener kvItemOnclickListener = null;

    public void setKvItemOnclickListener(KvItemOnclickListener kvItemOnclickListener) {
        this.kvItemOnclickListener = kvItemOnclickListener;
    }

    public KeyValueDialog(@NonNull Context context, String title, List<KeyValue> keyValueList) {
        super(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_keyvalue, null);
        // tv_title and lv_main are used right after this, so the injection has to come first.
        ViewUtil.injectDialogIds(this, view);
        tv_title.setText(title);
        // A list not loaded yet shows an empty dialog.
        if (keyValueList == null) {
            keyValueList = new ArrayList<>();
        }
        lv_main.setAdapter(new KeyValueAdapter(context, keyValueList));
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The window takes 80% of the screen width, truncated; a 1080 px wide screen gives 864 px.
        lp.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private class KeyValueAdapter extends BaseNormalAdapter<KeyValue> {

        public KeyValueAdapter(Context context, List<KeyValue> dataList) {
            super(context, R.layout.item_keyvalue, dataList);
        }

        @Override
        protected void convert(Context context, View converView, final KeyValue item, int position) {
            TextView tv_value = (TextView) converView.findViewById(R.id.tv_value);
            tv_value.setText(item.getValue());
            converView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (kvItemOnclickListener != null) {
                        // The key goes out as text through String.valueOf, whatever its type; with
                        // no listener set, a tap does nothing.
                        kvItemOnclickListener.onclick(String.valueOf(item.getKey()), item.getValue());
                    }
                }
            });
        }
    }
}
