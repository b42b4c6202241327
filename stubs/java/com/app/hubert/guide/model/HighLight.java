// Stand-in for NewbieGuide (com.app.hubert.guide.model.HighLight): a part of the screen the guide
// leaves uncovered, given as a view or as a rectangle in window coordinates.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Shape {
        CIRCLE, ROUND_RECTANGLE
    }

    private final View view;
    private final RectF rect;
    public final Shape shape;
    public final int round;
    public final int padding;
    public final RelativeGuide relativeGuide;

    HighLight(View view, RectF rect, Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        this.view = view;
        this.rect = rect;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.relativeGuide = relativeGuide;
    }

    /** The highlighted area in the coordinates of the given guide view. */
    public RectF getRectF(View guide) {
        int[] origin = new int[2];
        guide.getLocationInWindow(origin);
        RectF r;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            r = new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        } else {
            r = new RectF(rect);
        }
        r.offset(-origin[0], -origin[1]);
        r.inset(-padding, -padding);
        return r;
    }
}
