/*
 * Clips the image drawing to a path rebuilt on each draw from the current size, so a resize needs
 * no extra call. The default shape is a centred circle, and nothing here switches back to it once
 * setModeRound has run.
 */
package com.norbezo.pnc.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView cut to a circle, or to a rounded rectangle once setModeRound has been called.
 */
public class RoundImageView extends ImageView {

    private boolean isRound = false;
    private float radius = 0;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Switches to rounded corners of the given radius in pixels.
     */
    public void setModeRound(int radius) {
        this.isRound = true;
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        if (isRound) {
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        } else {
            // The circle fits the shorter side: a 200x100 view gets radius 50 centred at (100,
            // 50), leaving both ends outside it undrawn.
            float r = Math.min(getWidth(), getHeight()) / 2f;
            path.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        }
        // Saving and restoring keeps the clip from reaching anything drawn on this canvas after
        // the view.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
