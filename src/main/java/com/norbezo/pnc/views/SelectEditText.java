/*
 * A read-only text field that opens a list dialog built from the current title and string array on
 * each tap, and writes the picked string into itself.
 */
package com.norbezo.pnc.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class SelectEditText extends EditText {

    private String title = "";
    private String[] contentArray = null;
    private int selectIndex = 0;

    public SelectEditText(Context context) {
        super(context);
        init();
    }

    public SelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public SelectEditText(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        init();
    }

    private void init(){
        setFocusable(false);
        setFocusableInTouchMode(false);
        setCursorVisible(false);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The items are taken from contentArray at tap time. AlertDialog closes itself
                // after an item is chosen.
                AlertDialog.Builder dialog =new AlertDialog.Builder(getContext());
                dialog.setTitle(title)
                    .setItems(contentArray,new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index of the tapped row in contentArray, e.g. 1 writes
                            // the second string.
                            setText(contentArray[which]);

                        }

                    });
                dialog.show();
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentArray(String[] contentArray) {
        this.contentArray = contentArray;
    }

}
