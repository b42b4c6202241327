// Stand-in for PageIndicatorView (com.rd.PageIndicatorView): a row of count dots with the selected
// one drawn in the accent colour.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int count;
    private int selection;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setSelection(int selection) {
        this.selection = selection;
        invalidate();
    }

    /** As setSelection; the library animates the move. */
    public void setSelected(int selected) {
        setSelection(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (count * 2 * radius + Math.max(0, count - 1) * 3 * radius) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * 2 * radius + Math.max(0, count - 1) * 3 * radius;
        float x = (getWidth() - total) / 2 + radius;
        for (int i = 0; i < count; i++) {
            // Colours are fixed here, whereas the library takes its selected and unselected
            // colours from its attributes or setters.
            paint.setColor(i == selection ? Color.parseColor("#F9DB61") : Color.LTGRAY);
            canvas.drawCircle(x + i * 5 * radius, getHeight() / 2f, radius, paint);
        }
    }
}
