// Stand-in for the kareluo PopupMenu (me.kareluo.ui.PopupMenuView): a popup row of menu entries shown
// above (or, with no room above, below) an anchor view; a tap on an entry goes to the listener.
package me.kareluo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public class PopupMenuView extends PopupWindow {
    private final LinearLayout row;
    private OptionMenuView.OnOptionMenuClickListener listener;
    private int sites;

    public PopupMenuView(Context context) {
        super(context);
        row = new LinearLayout(context);
        row.setBackgroundColor(Color.parseColor("#CC000000"));
        setContentView(row);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setMenuItems(List<OptionMenu> menus) {
        row.removeAllViews();
        int pad = (int) (10 * row.getResources().getDisplayMetrics().density);
        for (int i = 0; i < menus.size(); i++) {
            final int position = i;
            final OptionMenu menu = menus.get(i);
            TextView item = new TextView(row.getContext());
            item.setText(menu.getTitle());
            item.setTextColor(Color.WHITE);
            item.setPadding(pad, pad / 2, pad, pad / 2);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || listener.onOptionMenuClick(position, menu)) {
                        dismiss();
                    }
                }
            });
            row.addView(item);
        }
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        this.listener = listener;
    }

    /** Preferred side: 3 below the anchor; any other above it when there is room. */
    public void setSites(int... sites) {
        this.sites = sites.length > 0 ? sites[0] : 0;
    }

    public void show(View anchor) {
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (anchor.getWidth() - row.getMeasuredWidth()) / 2;
        int y;
        if (sites == 3 || location[1] < row.getMeasuredHeight()) {
            y = location[1] + anchor.getHeight();
        } else {
            y = location[1] - row.getMeasuredHeight();
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
    }
}
