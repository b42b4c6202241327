/*
 * Hosts the social section as a tabbed ViewPager whose pages come from SocailVpAdapter, labelling
 * each tab with a custom text view taken from a three-entry title array. A tab listener enlarges
 * and darkens the selected title and shrinks and greys the one left, and the first tab is styled
 * by hand at setup. A filler view is sized to the status-bar height, and the search bar opens
 * SearchFirstActivity.
 */
package com.norbezo.pnc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.SearchFirstActivity;
import com.norbezo.pnc.adapters.SocailVpAdapter;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.utils.CommonUtils;

public class Socail2Fragment extends Fragment {

    private ViewPager socailVp;
    private TabLayout socailTab;
    private SocailVpAdapter adapter;
    private RelativeLayout search;
    /**
     * Tab titles, indexed by tab position in initView.
     */
    private String strings[] = {"推荐", "设计稿", "动态"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_socail2, container, false);
        // The cast assumes the filler view's parent is a LinearLayout; its height is set to the
        // status-bar height reported by CommonUtils.
        View mStatusBar = view.findViewById(R.id.fillStatusBarView);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = CommonUtils.getStatusBar(getActivity());
        mStatusBar.setLayoutParams(lp);
        initView(view);
        return view;
    }

    private void initView(View view) {
        socailVp = view.findViewById(R.id.socail_vp);
        // The child fragment manager makes the page fragments belong to this fragment.
        adapter = new SocailVpAdapter(getChildFragmentManager());
        socailVp.setAdapter(adapter);
        // Keeps two pages on each side alive, so with three pages none is destroyed when switching
        // tabs.
        socailVp.setOffscreenPageLimit(2);
        socailTab = view.findViewById(R.id.socail_tab);
        // Creates the tabs from the adapter, so the custom views can only be set after this call.
        socailTab.setupWithViewPager(socailVp);

        for (int i = 0; i < socailTab.getTabCount(); i++) {
            socailTab.getTabAt(i).setCustomView(getCustomView(strings[i]));
        }
        // The selection listener is added below, after setup, so it is never called for the tab
        // already selected; that tab gets the selected style here.
        TextView t1 = socailTab.getTabAt(0).getCustomView().findViewById(R.id.tab_item_textview);
        t1.setTextColor(Color.parseColor("#333333"));
        t1.setTextSize(20f);
        /**
         * 设置Tab监听 实现Item字号大小和颜色变化
         */
        socailTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected style: dark text at 20sp; onTabUnselected restores grey text at 18sp.
                TextView tv = tab.getCustomView().findViewById(R.id.tab_item_textview);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTextSize(20f);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = tab.getCustomView().findViewById(R.id.tab_item_textview);
                tv.setTextColor(Color.parseColor("#6c696a"));
                tv.setTextSize(18f);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        search = view.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchFirstActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on results for Values.REFASH_DATA that came back with RESULT_OK.
        if (requestCode == Values.REFASH_DATA) {
            if (resultCode == getActivity().RESULT_OK) {
                // Missing extras default to -1 for the position and false for both flags.
                int position = data.getIntExtra("position", -1);
                boolean iscollection = data.getBooleanExtra("iscollection", false);
                boolean isagree = data.getBooleanExtra("isagree", false);
            }

        }
    }




    /**
     * 创建带文字的Tab自定义视图
     */
    private View getCustomView(String text) {
        // Inflated without a parent; TabLayout attaches the view when it becomes the tab's custom
        // view.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_text, null, false);
        TextView textView = v.findViewById(R.id.tab_item_textview);
        textView.setText(text);
        return v;
    }
}
