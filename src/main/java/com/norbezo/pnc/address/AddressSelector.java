/*
 * Builds its own view tree in code: a fixed-height row of equally wide Tab views above a ListView
 * that CityAdapter fills from the cities field. The host drives it by calling setCities with the
 * list of the current tab. Inside OnItemClickListener.itemClick the host supplies the next level's
 * list, because the selector has already moved currentTab forward by then. currentTab decides
 * which tab is highlighted and which tab an item click writes to, while lastTab limits which tabs
 * can be tapped.
 */
package com.norbezo.pnc.address;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择器
 * A row of tabs (province, city, area) over a list. Picking an entry writes its name on the
 * current tab, tells the OnItemClickListener (which sets the next list) and moves on to the next
 * tab; tapping an earlier tab tells the OnTabSelectedListener.
 */
public class AddressSelector extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#F9A825");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private int tabAmount = 3;
    private final List<Tab> tabs = new ArrayList<>();
    private int currentTab = 0;
    // The furthest tab reached; later tabs cannot be tapped yet.
    private int lastTab = 0;

    private LinearLayout ll_tabs;
    private ListView lv_cities;
    /**
     * Starts empty and never becomes null, since setCities swaps null for an empty list;
     * CityAdapter reads it on every call.
     */
    private List<? extends CityInterface> cities = new ArrayList<>();
    private CityAdapter adapter;

    private OnItemClickListener onItemClickListener;
    private OnTabSelectedListener onTabSelectedListener;

    public AddressSelector(Context context) {
        this(context, null);
    }

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ll_tabs = new LinearLayout(context);
        ll_tabs.setOrientation(HORIZONTAL);
        addView(ll_tabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        lv_cities = new ListView(context);
        adapter = new CityAdapter();
        lv_cities.setAdapter(adapter);
        lv_cities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityInterface city = cities.get(position);
                // The tab this item belongs to is kept before currentTab moves, and that index is
                // the one the listener receives.
                int tabPosition = currentTab;
                tabs.get(tabPosition).setText(city.getCityName());
                for (int i = tabPosition + 1; i < tabs.size(); i++) {
                    tabs.get(i).setText("请选择");
                }
                // On the last level (tabPosition + 1 == tabAmount) nothing moves; with 3 tabs, a
                // pick on tab 2 only renames that tab. Setting lastTab to the new tab also lowers
                // it after going back: with all 3 tabs filled, tapping tab 0 and picking again
                // leaves lastTab at 1, so tab 2 cannot be tapped until tab 1 is chosen again.
                if (tabPosition + 1 < tabAmount) {
                    currentTab = tabPosition + 1;
                    lastTab = currentTab;
                    updateTabs();
                }
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(AddressSelector.this, city, tabPosition, position);
                }
            }
        });
        addView(lv_cities, new LayoutParams(LayoutParams.MATCH_PARENT, dp(300)));
        initTabs();
    }

    private int dp(int dp) {
        // Converts dp to pixels by the screen density and drops any fraction; at density 2.75,
        // dp(44) is 121 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private void initTabs() {
        // Clears the old tabs from both the view and the list, so a second call replaces them
        // instead of adding more; the cities list is left as it was.
        ll_tabs.removeAllViews();
        tabs.clear();
        for (int i = 0; i < tabAmount; i++) {
            final Tab tab = new Tab(getContext(), i);
            tab.setText("请选择");
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tabs beyond the furthest one reached do nothing.
                    if (tab.getIndex() > lastTab) {
                        return;
                    }
                    boolean reselected = tab.getIndex() == currentTab;
                    currentTab = tab.getIndex();
                    updateTabs();
                    if (onTabSelectedListener != null) {
                        if (reselected) {
                            onTabSelectedListener.onTabReselected(AddressSelector.this, tab);
                        } else {
                            onTabSelectedListener.onTabSelected(AddressSelector.this, tab);
                        }
                    }
                }
            });
            tabs.add(tab);
            // Width 0 with weight 1 gives every tab an equal share of the row.
            ll_tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        currentTab = 0;
        lastTab = 0;
        updateTabs();
    }

    private void updateTabs() {
        for (Tab tab : tabs) {
            tab.setTextColor(tab.getIndex() == currentTab ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * Number of levels: 1 province, 2 city, 3 area.
     */
    public void setTabAmount(int tabAmount) {
        this.tabAmount = tabAmount;
        initTabs();
    }

    /**
     * Shows the entries of the current tab.
     */
    public void setCities(List<? extends CityInterface> cities) {
        this.cities = cities == null ? new ArrayList<CityInterface>() : cities;
        adapter.notifyDataSetChanged();
        // Scrolls back to the top so that a new level does not open at the old scroll position.
        lv_cities.setSelection(0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(AddressSelector addressSelector, Tab tab);

        void onTabReselected(AddressSelector addressSelector, Tab tab);
    }

    public class Tab extends TextView {
        private final int index;

        public Tab(Context context, int index) {
            super(context);
            this.index = index;
            setGravity(Gravity.CENTER);
            setTextSize(15);
        }

        public int getIndex() {
            return index;
        }
    }

    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews made here, so a recycled view can be cast back; padding,
            // color and text are set on every call so a reused row shows nothing of its old item.
            TextView tv = convertView == null ? new TextView(getContext()) : (TextView) convertView;
            tv.setPadding(dp(15), dp(12), dp(15), dp(12));
            tv.setTextColor(COLOR_NORMAL);
            tv.setText(cities.get(position).getCityName());
            return tv;
        }
    }
}
