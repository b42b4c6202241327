/*
 * Draws a white shadowed disc with a 270° accent-coloured arc inside it, centred in the view.
 * While visible it redraws about every 16ms, turning the arc 10° each time, so a full turn takes
 * 36 frames. It returns itself as the refresh header's view.
 */
package com.norbezo.pnc.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norbezo.pnc.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Material style refresh header: a white disc with a turning arc in the accent colour, shown while
 * SmartRefreshLayout refreshes.
 */
public class MyMaterialHeader extends View implements RefreshHeader {

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float startAngle = 0;

    public MyMaterialHeader(Context context) {
        this(context, null);
    }

    public MyMaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        discPaint.setColor(0xFFFFFFFF);
        // A 2dp blur with a 1dp downward offset puts the shadow under the disc.
        discPaint.setShadowLayer(2 * density, 0, density, 0x40000000);
        arcPaint.setColor(getResources().getColor(R.color.colorAccent));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // At density 2 the header is at least 120px high, the disc radius is 40px, the arc radius
        // 22px and its stroke 6px.
        setMinimumHeight((int) (60 * density));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = 20 * density;
        canvas.drawCircle(cx, cy, r, discPaint);
        float ar = r * 0.55f;
        arcRect.set(cx - ar, cy - ar, cx + ar, cy + ar);
        canvas.drawArc(arcRect, startAngle, 270, false, arcPaint);
        // Keeps turning while shown.
        if (getVisibility() == VISIBLE) {
            // The modulo keeps the angle within 0 to 350; once hidden no further frame is posted,
            // and the next draw starts the loop again.
            startAngle = (startAngle + 10) % 360;
            postInvalidateDelayed(16);
        }
    }
}
