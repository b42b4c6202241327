// Stand-in for NewbieGuide (com.app.hubert.guide.NewbieGuide): a first-run guide shown over the
// activity's decor view. show() shows the pages once per label (remembered in SharedPreferences
// "NewbieGuide"): each page dims the screen except its highlights, shows its layout and the hint
// layouts beside the highlights, and goes on to the next page on a tap (anywhere, or on the page's ids).
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }

    public static class Builder {
        private final Activity activity;
        private final List<GuidePage> pages = new ArrayList<>();
        private String label;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        /**
         * The library's show returns a Controller and throws when no label is set; this one
         * returns nothing, checks no label and keeps a once-only flag per label rather than a show
         * count.
         */
        public void show() {
            SharedPreferences prefs = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
            if (pages.isEmpty() || prefs.getBoolean(label, false)) {
                return;
            }
            prefs.edit().putBoolean(label, true).apply();
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            // after the layout pass, so that the highlighted views have their places
            decor.post(new Runnable() {
                @Override
                public void run() {
                    GuideLayout guide = new GuideLayout(activity, pages);
                    decor.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    guide.showPage(0);
                }
            });
        }
    }

    static class GuideLayout extends FrameLayout implements View.OnClickListener {
        private final List<GuidePage> pages;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int current;

        GuideLayout(Context context, List<GuidePage> pages) {
            super(context);
            this.pages = pages;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setOnClickListener(this);
        }

        void showPage(int index) {
            current = index;
            removeAllViews();
            GuidePage page = pages.get(index);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (page.layoutRes != 0) {
                View content = inflater.inflate(page.layoutRes, this, false);
                addView(content);
                for (int id : page.clickToDismissIds) {
                    View target = content.findViewById(id);
                    if (target != null) {
                        target.setOnClickListener(this);
                    }
                }
            }
            for (HighLight highLight : page.highLights) {
                RelativeGuide relative = highLight.relativeGuide;
                if (relative != null) {
                    View hint = inflater.inflate(relative.layout, this, false);
                    addView(hint, beside(highLight.getRectF(this), relative));
                }
            }
            if (page.enterAnimation != null) {
                startAnimation(page.enterAnimation);
            }
            invalidate();
        }

        private LayoutParams beside(RectF r, RelativeGuide relative) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int gap = relative.padding;
            switch (relative.gravity) {
                case Gravity.TOP:
                    lp.gravity = Gravity.BOTTOM;
                    lp.leftMargin = (int) r.left;
                    lp.bottomMargin = (int) (getHeight() - r.top) + gap;
                    break;
                case Gravity.LEFT:
                    lp.gravity = Gravity.RIGHT;
                    lp.topMargin = (int) r.top;
                    lp.rightMargin = (int) (getWidth() - r.left) + gap;
                    break;
                case Gravity.RIGHT:
                    lp.leftMargin = (int) r.right + gap;
                    lp.topMargin = (int) r.top;
                    break;
                default:
                    lp.leftMargin = (int) r.left;
                    lp.topMargin = (int) r.bottom + gap;
            }
            return lp;
        }

        @Override
        public void onClick(View v) {
            if (current + 1 < pages.size()) {
                showPage(current + 1);
            } else {
                ((ViewGroup) getParent()).removeView(this);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xb2000000);
            for (HighLight highLight : pages.get(current).highLights) {
                RectF r = highLight.getRectF(this);
                if (highLight.shape == HighLight.Shape.CIRCLE) {
                    canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, clear);
                } else {
                    canvas.drawRoundRect(r, highLight.round, highLight.round, clear);
                }
            }
        }
    }
}
