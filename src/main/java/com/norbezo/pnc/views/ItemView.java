/*
 * A list-row view built from the itemview_item layout: an optional left icon, left text, right
 * text, an optional right arrow and an optional bottom line. All parts are configured once from
 * XML attributes in init. Afterwards only the right text can be changed from code.
 */
package com.norbezo.pnc.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.pnc.R;

/**
 * 用于表示listview里面的item的view，继承自ViewGroup
 * <p>
 * 可以进行左边图标、箭头、底部分割线的显示与隐藏，右边文字显示
 */

public class ItemView extends FrameLayout {

    private ImageView left_icon;

    private TextView left_text;

    private TextView right_text;

    private ImageView right_arrow;

    private View buttom_line;

    /**
     * The three show flags are read once in init; changing them later has no effect on the views.
     */
    private boolean show_reght_arrow;

    private boolean show_left_icon;

    private boolean show_bottom_line;

    /**
     * Built from code, this constructor inflates nothing. Only the two attribute constructors
     * build the row.
     */
    public ItemView(Context context) {
        super(context);

    }

    public ItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {

        //1.加载自定义属性样式文件,ItemView.java要动态加载自定义属性,所以我们需要值context和view的属性
        View view = LayoutInflater.from(getContext()).inflate(R.layout.itemview_item, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemView);

        //2.获取自定义控件并设置控件的显示或隐藏
        left_icon = (ImageView) view.findViewById(R.id.itemview_icon);
        right_arrow = (ImageView) view.findViewById(R.id.itemview_rightarrow);
        left_text = (TextView) view.findViewById(R.id.itemview_left_text);
        right_text = (TextView) view.findViewById(R.id.itemview_right_text);
        buttom_line = view.findViewById(R.id.itemview_buttomline);

        //右边箭头开关
        show_reght_arrow = ta.getBoolean(R.styleable.ItemView_item_show_right_arrow, true);
        if (!show_reght_arrow) {
            right_arrow.setVisibility(View.GONE);
        }
        //左边图标显示开关
        show_left_icon = ta.getBoolean(R.styleable.ItemView_item_show_icon, true);
        if (!show_left_icon) {
            left_icon.setVisibility(View.GONE);
        }
        //底部分割线显示开关
        show_bottom_line = ta.getBoolean(R.styleable.ItemView_item_show_bottom_line, true);
        if (!show_bottom_line) {
            buttom_line.setVisibility(View.GONE);
        }

        //3.配置自定义控件的View
        left_text.setText(ta.getString(R.styleable.ItemView_item_left_text));
        right_text.setText(ta.getString(R.styleable.ItemView_item_right_text));
        // With no item_icon attribute getDrawable returns null, which clears the icon image.
        left_icon.setImageDrawable(ta.getDrawable(R.styleable.ItemView_item_icon));

        ta.recycle(); //注意回收

    }

    /**
     * 设置右边的文字
     *
     * @param right_text
     */
    public void setRight_text(String right_text) {
        // Replaces only the right-hand text; the other parts stay as XML set them.
        this.right_text.setText(right_text);
    }

}
