/*
 * Watches every global layout of a root view and compares the root's height with the window's
 * visible frame; a gap over 100dp counts as an open keyboard. Only changes of that state reach the
 * listeners, which are called in the order they were added.
 */
package com.norbezo.pnc.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Tells listeners when the soft keyboard opens or closes, judged from how much of the root view
 * the window still shows.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    private final View activityRootView;
    /**
     * Starts false, so a keyboard already open at the first layout is reported as opened.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        // Listening starts here; a listener added later hears only later changes.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // A hidden part taller than 100dp is taken for the keyboard.
        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        float limit = 100 * activityRootView.getResources().getDisplayMetrics().density;
        // A gap exactly equal to the limit keeps the current state; at density 3 the limit is
        // 300px, so a gap of 300 changes nothing.
        if (!isSoftKeyboardOpened && heightDiff > limit) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < limit) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
