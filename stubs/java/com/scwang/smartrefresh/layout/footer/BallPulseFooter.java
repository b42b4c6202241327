// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): the three-ball load-more footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends View implements RefreshFooter {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BallPulseFooter(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The balls are drawn still here; the library animates them pulsing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 8f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = -1; i <= 1; i++) {
            canvas.drawCircle(cx + i * 3 * r, cy, r, paint);
        }
    }
}
