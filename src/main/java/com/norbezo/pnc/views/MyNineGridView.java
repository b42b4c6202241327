/*
 * Builds one child per adapter position, capped at nine, and places them in a grid of equal square
 * cells with a 4dp gap. Measuring and layout both use cellSize and columns, so they agree on cell
 * size and placement. With four images two columns are used, but each cell keeps its
 * third-of-width size. Clicks report the cell's position to whichever listener is set at click
 * time.
 */
package com.norbezo.pnc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays up to nine images out in square cells, three to a row (two to a row for four images); a
 * single image gets a larger cell.
 */
public class MyNineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private MyBaseNineGridAdapter adapter;

    private OnItemClickListerner onItemClickListerner;

    private int gap;

    private int columns = 3;

    public MyNineGridView(Context context) {
        this(context, null);
    }

    public MyNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(MyBaseNineGridAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        int count = Math.min(adapter.getCount(), MAX_COUNT);
        // Every count but four uses three columns, including a single image, which then takes two
        // thirds of the width alone.
        columns = count == 4 ? 2 : 3;
        for (int i = 0; i < count; i++) {
            final int position = i;
            View child = adapter.getView(i, null);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after setAdapter still gets
                    // the clicks.
                    if (onItemClickListerner != null) {
                        onItemClickListerner.onItemClick(view, position);
                    }
                }
            });
            addView(child);
        }
        requestLayout();
    }

    public void setOnItemClickListerner(OnItemClickListerner onItemClickListerner) {
        this.onItemClickListerner = onItemClickListerner;
    }

    private int cellSize(int width) {
        if (getChildCount() == 1) {
            return width * 2 / 3;
        }
        // Two gaps sit between three cells; at width 300 and gap 8 each cell is (300 - 16) / 3 =
        // 94.
        return (width - gap * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count > 0) {
            int size = cellSize(width);
            // Rounds up: five images in three columns give two rows, so height is 2 * 94 + 8 = 196
            // plus padding; with no children only the padding remains.
            int rows = (count + columns - 1) / columns;
            int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
            height = rows * size + (rows - 1) * gap;
        }
        // The width is always the spec size, whatever the spec mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int size = cellSize(width);
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (size + gap);
            int top = getPaddingTop() + row * (size + gap);
            getChildAt(i).layout(left, top, left + size, top + size);
        }
    }

    public interface OnItemClickListerner {
        void onItemClick(View view, int position);
    }
}
