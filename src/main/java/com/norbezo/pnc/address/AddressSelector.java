package com.norbezo.pnc.address;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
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
 * 省、市、区逐级选择：上面一排tab（每级一个），下面是当前级的列表。
 * 选中一项后这一级的tab显示选中的名字，并转到下一级的tab（下一级的列表由点击回调用setCities给出）。
 */
public class AddressSelector extends LinearLayout {

    //tab被选中的回调
    public interface OnTabSelectedListener {
        void onTabSelected(AddressSelector addressSelector, Tab tab);

        void onTabReselected(AddressSelector addressSelector, Tab tab);
    }

    public class Tab {
        private int index;
        private TextView textView;

        Tab(int index) {
            this.index = index;
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setPadding(20, 30, 20, 30);
            textView.setText("请选择");
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(Tab.this.index);
                }
            });
        }

        public int getIndex() {
            return index;
        }

        public String getText() {
            return textView.getText().toString();
        }
    }

    private int tabAmount = 3;
    private LinearLayout ll_tabs;
    private ListView lv_cities;
    private List<Tab> tabs = new ArrayList<>();
    private int currentTab = 0;
    private List<CityInterface> cities = new ArrayList<>();
    private CityAdapter adapter = new CityAdapter();
    private OnItemClickListener onItemClickListener;
    private OnTabSelectedListener onTabSelectedListener;

    public AddressSelector(Context context) {
        super(context);
        init();
    }

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        ll_tabs = new LinearLayout(getContext());
        ll_tabs.setOrientation(HORIZONTAL);
        addView(ll_tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lv_cities = new ListView(getContext());
        lv_cities.setAdapter(adapter);
        lv_cities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityInterface city = cities.get(position);
                int tabPosition = currentTab;
                tabs.get(tabPosition).textView.setText(city.getCityName());
                //选中的不是最后一级：后面的tab清掉，转到下一级
                if (tabPosition + 1 < tabAmount) {
                    while (tabs.size() > tabPosition + 1) {
                        ll_tabs.removeView(tabs.remove(tabs.size() - 1).textView);
                    }
                    addTab();
                    currentTab = tabPosition + 1;
                    updateTabs();
                }
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(AddressSelector.this, city, tabPosition, position);
                }
            }
        });
        addView(lv_cities, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addTab();
        updateTabs();
    }

    private void addTab() {
        Tab tab = new Tab(tabs.size());
        tabs.add(tab);
        ll_tabs.addView(tab.textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void selectTab(int index) {
        Tab tab = tabs.get(index);
        if (index == currentTab) {
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabReselected(this, tab);
            }
            return;
        }
        currentTab = index;
        updateTabs();
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(this, tab);
        }
    }

    private void updateTabs() {
        for (Tab tab : tabs) {
            tab.textView.setTextColor(tab.index == currentTab ? Color.parseColor("#E8A317") : Color.DKGRAY);
        }
    }

    //级数（1省2市3区）
    public void setTabAmount(int tabAmount) {
        this.tabAmount = tabAmount;
    }

    //当前这一级要显示的列表
    public void setCities(List<? extends CityInterface> cities) {
        this.cities = new ArrayList<CityInterface>();
        if (cities != null) {
            this.cities.addAll(cities);
        }
        adapter.notifyDataSetChanged();
        lv_cities.setSelection(0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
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
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setPadding(30, 25, 30, 25);
                textView.setTextColor(Color.DKGRAY);
            }
            textView.setText(cities.get(position).getCityName());
            return textView;
        }
    }
}
