/*
 * A button-styled row that inflates btn_normal, binds its text view through ViewUtil injection and
 * takes its label from the btn_text attribute. It can later be switched to the disabled look,
 * optionally with new text.
 */
package com.norbezo.pnc.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.utils.ViewUtil;

public class NormalButton extends LinearLayout {

    @ViewUtil.ViewIdInject(R.id.tv_text)
    private TextView tv_text;

    /**
     * Only the XML constructor exists. The layout must be inflated before injection, and injection
     * before the text is set.
     */
    public NormalButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        //加载布局
        LayoutInflater.from(context).inflate(R.layout.btn_normal, this, true);

        //注解
        ViewUtil.injectViewGroupIds(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NormalButton);
        if (typedArray != null) {
            String textDto = typedArray.getString(R.styleable.NormalButton_btn_text);
            tv_text.setText(textDto);

            typedArray.recycle();
        }
    }

    /**
     * 设置按钮为不可点击
     */
    public void setClicked() {
        // This only changes the background to the disabled drawable. It does not call setEnabled
        // or remove any listener.
        tv_text.setBackgroundResource(R.drawable.btn_login_disabled);
    }
    /**
     * 设置按钮为不可点击，并修改文字
     */
    public void setClickedText(String text) {
        // The background is switched first, then the label text is replaced.
        setClicked();
        tv_text.setText(text);
    }
}
