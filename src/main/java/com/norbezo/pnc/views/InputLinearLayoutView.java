/*
 * A labeled input row. It inflates its layout into itself, binds the title, input and icon views
 * through ViewUtil's annotation injection, then applies the title, hint, icon visibility and input
 * type from XML attributes. Callers read and write the typed text through the two accessors.
 */
package com.norbezo.pnc.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.utils.ViewUtil;

public class InputLinearLayoutView extends LinearLayout {
    @ViewUtil.ViewIdInject(R.id.tv_title)
    private TextView tv_title;
    @ViewUtil.ViewIdInject(R.id.et_input)
    private EditText et_input;
    @ViewUtil.ViewIdInject(R.id.iv_icon)
    private ImageView iv_icon;

    /**
     * Only the XML constructor exists, so the view must come from a layout. Inflation must precede
     * injection, and injection must precede the attribute reads, or the injected fields are still
     * null.
     */
    public InputLinearLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        //加载布局
        LayoutInflater.from(context).inflate(R.layout.view_input_linearlayout, this, true);

        //注解
        ViewUtil.injectViewGroupIds(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputLinearLayoutView);
        if (typedArray != null){
            //标题赋值
            String titleText = typedArray.getString(R.styleable.InputLinearLayoutView_input_title);
            tv_title.setText(titleText);

            //输入框赋值
            String hintText = typedArray.getString(R.styleable.InputLinearLayoutView_input_hint);
            et_input.setHint(hintText);

            //是否显示ICON
            Boolean isIcon = typedArray.getBoolean(R.styleable.InputLinearLayoutView_input_show_icon,true);

            iv_icon.setVisibility(isIcon ? View.VISIBLE :View.GONE);

            // The attribute value is passed straight to setInputType. Without it the field is
            // plain text.
            int editType = typedArray.getInt(R.styleable.InputLinearLayoutView_input_inputType,InputType.TYPE_CLASS_TEXT);
            et_input.setInputType(editType);

            // The TypedArray is returned to the system once all attributes have been read.
            typedArray.recycle();
        }
    }

    /**
     * 赋值
     * @param arg
     */
    public void setInputText(String arg){
        et_input.setText(arg);
    }
    /**
     * 获取值
     */
    public String getInputText(){
        // Returns the current text, or an empty string if nothing has been typed.
        return et_input.getText().toString();
    }
}
