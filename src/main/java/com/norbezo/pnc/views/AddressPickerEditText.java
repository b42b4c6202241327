/*
 * A read-only text field that opens an address picker dialog on tap and writes the chosen address
 * into itself. tabAmount sets how many levels the dialog offers, and isFull chooses between the
 * whole address and only its last level. Both are read at tap time, so the setters take effect at
 * the next tap.
 */
package com.norbezo.pnc.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.norbezo.pnc.address.AddressAll;
import com.norbezo.pnc.dialogs.AddressDialog;

@SuppressLint("AppCompatCustomView")
public class AddressPickerEditText extends EditText {
    /**
     * true writes the full address text; false writes only the last selected level.
     */
    private boolean isFull = true;
    //地址查询级数（1省2市3区）
    private int tabAmount = 3;

    public AddressPickerEditText(Context context) {
        super(context);
        init();
    }

    public AddressPickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddressPickerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Focus and cursor are turned off so a tap opens the dialog instead of the keyboard. Text can
     * still be set from code.
     */
    private void init() {
        setFocusable(false);
        setFocusableInTouchMode(false);
        setCursorVisible(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final AddressDialog dialog = new AddressDialog(getContext());
                dialog.setTabAmount(tabAmount);
                dialog.show();
                dialog.setOnItemSelectListener(new AddressDialog.OnItemSelectListener() {
                    @Override
                    public void select(AddressAll address, int type) {
                        if (isFull) {
                            setText(address.getFullAddress(type));
                        } else {
                            setText(address.getLastAddress(type));
                        }
                        // The dialog is closed only after the selection has been written into the
                        // field.
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    public void setFullAddress(boolean isFull) {
        this.isFull = isFull;
    }

    public void setTabAmount(int tabAmount) {
        this.tabAmount = tabAmount;
    }
}
