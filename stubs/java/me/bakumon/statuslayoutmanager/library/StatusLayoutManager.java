// Stand-in for StatusLayoutManager (me.bakumon.statuslayoutmanager.library.StatusLayoutManager): swaps
// a content view in its parent for the empty layout and back, keeping its place and layout params;
// a tap on the empty layout's click view goes to the listener.
package me.bakumon.statuslayoutmanager.library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StatusLayoutManager {
    private final View contentLayout;
    private final int emptyLayoutId;
    private final int emptyClickViewId;
    private final OnStatusChildClickListener listener;
    private View emptyLayout;
    private View shown;

    private StatusLayoutManager(Builder builder) {
        contentLayout = builder.contentLayout;
        emptyLayoutId = builder.emptyLayoutId;
        emptyClickViewId = builder.emptyClickViewId;
        listener = builder.listener;
        shown = contentLayout;
    }

    public void showEmptyLayout() {
        if (emptyLayout == null) {
            // Only the layout id set on the builder is inflated, whereas the library falls back to
            // its own default empty layout when none is set.
            emptyLayout = LayoutInflater.from(contentLayout.getContext()).inflate(emptyLayoutId, null);
            View click = emptyLayout.findViewById(emptyClickViewId);
            if (click != null && listener != null) {
                click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onEmptyChildClick(v);
                    }
                });
            }
        }
        replace(emptyLayout);
    }

    public void showSuccessLayout() {
        replace(contentLayout);
    }

    private void replace(View view) {
        ViewGroup parent = (ViewGroup) shown.getParent();
        if (view == shown || parent == null) {
            return;
        }
        int index = parent.indexOfChild(shown);
        ViewGroup.LayoutParams params = shown.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(view, index, params);
        shown = view;
    }

    public static class Builder {
        private final View contentLayout;
        private int emptyLayoutId;
        private int emptyClickViewId;
        private OnStatusChildClickListener listener;

        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        public Builder setEmptyLayout(int emptyLayoutResId) {
            emptyLayoutId = emptyLayoutResId;
            return this;
        }

        public Builder setEmptyClickViewID(int emptyClickViewId) {
            this.emptyClickViewId = emptyClickViewId;
            return this;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.listener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
