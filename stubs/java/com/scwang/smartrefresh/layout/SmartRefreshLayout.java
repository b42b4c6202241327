// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a layout
// that hosts its content view, starts a refresh when pulled down at the top (or on autoRefresh) and a
// load-more when pulled up at the bottom (or on autoLoadmore), shows the header/footer while they run,
// and ends them on finishRefresh/finishLoadmore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private View headerView;
    private View footerView;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshHeader(RefreshHeader header) {
        headerView = replace(headerView, header.getView(), Gravity.TOP, refreshing);
    }

    public void setRefreshFooter(RefreshFooter footer) {
        footerView = replace(footerView, footer.getView(), Gravity.BOTTOM, loading);
    }

    private View replace(View old, View view, int gravity, boolean shown) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(shown ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Starts a refresh once the current message is done, as if the user had pulled. */
    public void autoRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    /** Starts a load-more once the current message is done, as if the user had pulled up. */
    public void autoLoadmore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                startLoadmore();
            }
        });
    }

    private void startRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return;
        }
        refreshing = true;
        show(headerView, true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * The library, with auto load-more on by default, also starts this when the content scrolls to
     * its end; here only a pull up or autoLoadmore does.
     */
    private void startLoadmore() {
        if (!enableLoadmore || refreshing || loading) {
            return;
        }
        loading = true;
        show(footerView, true);
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        show(headerView, false);
    }

    /** success only changes the header's look in the library; both end the refresh. */
    public void finishRefresh(boolean success) {
        finishRefresh();
    }

    @Override
    public void finishLoadmore() {
        loading = false;
        show(footerView, false);
    }

    public void finishLoadmore(boolean success) {
        finishLoadmore();
    }

    /**
     * Header and footer only switch visibility here, lying over the content; the library moves the
     * content with the finger and animates header and footer into place.
     */
    private static void show(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    /** The hosted view: the first child that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private boolean canPull(float dy) {
        View content = content();
        if (dy > 0) {
            return enableRefresh && (content == null || !content.canScrollVertically(-1));
        }
        return enableLoadmore && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            dragging = Math.abs(dy) > touchSlop && canPull(dy);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = dragging || (Math.abs(dy) > touchSlop && canPull(dy));
                return true;
            case MotionEvent.ACTION_UP:
                // The library starts a refresh once the pull passes the header's height; this stub
                // needs only a release more than three touch slops from the down point.
                if (dragging && dy > 3 * touchSlop) {
                    startRefresh();
                } else if (dragging && dy < -3 * touchSlop) {
                    startLoadmore();
                }
                dragging = false;
                return true;
            default:
                dragging = false;
                return true;
        }
    }
}
