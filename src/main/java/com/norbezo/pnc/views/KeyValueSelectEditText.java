/*
 * A read-only text field that opens a KeyValueDialog on tap. On a choice it shows the value as
 * text and keeps the key in the view's tag. getKey returns that tag as a string.
 */
package com.norbezo.pnc.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;

import com.norbezo.pnc.dialogs.KeyValueDialog;
import com.norbezo.pnc.models.KeyValue;

import java.util.List;

public class KeyValueSelectEditText extends AppCompatEditText {
    private String title = "";
    private List<KeyValue> keyValueList = null;
    public KeyValueSelectEditText(Context context) {
        super(context);
        init();
    }

    public KeyValueSelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public KeyValueSelectEditText(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        init();
    }

    private void init(){
        setFocusable(false);
        setFocusableInTouchMode(false);
        setCursorVisible(false);
        // Default before any choice: the text "戒指" with tag 1, so getKey returns "1" until the
        // user picks an entry.
        setText("戒指");
        setTag(1);
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap, so setTitle and setKeyValueList take effect
                // at the next tap. The list stays null until it is set.
                final KeyValueDialog dialog = new KeyValueDialog(getContext(),title,keyValueList);
                dialog.setKvItemOnclickListener(new KeyValueDialog.KvItemOnclickListener() {
                    @Override
                    public void onclick(String key, String value) {
                        setText(value);
                        // The chosen key replaces the initial Integer tag with a String. getKey
                        // calls toString, so both kinds of tag give text.
                        setTag(key);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKeyValueList(List<KeyValue> keyValueList) {
        this.keyValueList = keyValueList;
    }

    public String getKey(){
        return getTag().toString();
    }

}
