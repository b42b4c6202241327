/*
 * Shows three pages (follows, fans, friends) in a ViewPager fed by FellowAndFriendsVPAdapter,
 * linked to a TabLayout whose tabs get inflated custom text views. A tab listener restyles the
 * titles so the selected one is larger and darker.
 */
package com.norbezo.pnc.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.FellowAndFriendsVPAdapter;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.utils.StatusBarUtils;

public class FellowAndFriendActivity extends BaseActivity {

    private TabLayout tab;
    private ViewPager vp;

    /**
     * One title per tab index. The loop in initView reads strings[i] for every tab, so the adapter
     * must not produce more tabs than these three entries.
     */
    private String[] strings ={"关注","粉丝","好友"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fellow_and_friend);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTextCenterTitle("关注与好友", null);
        initView();
    }

    private void initView() {
        tab = (TabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);
        tab.setupWithViewPager(vp);
        vp.setAdapter(new FellowAndFriendsVPAdapter(getSupportFragmentManager()));
        // A limit equal to the page count keeps all three pages alive rather than rebuilding them
        // while swiping.
        vp.setOffscreenPageLimit(strings.length);
        // This runs after setAdapter, so the tabs it decorates already exist.
        for (int i = 0; i < tab.getTabCount(); i++) {
            tab.getTabAt(i).setCustomView(getTabView(strings[i]));
        }
        // The listener added below reacts only to later changes, so tab 0, which is selected at
        // start, is styled here by hand.
        TextView view= (TextView) tab.getTabAt(0).getCustomView().findViewById(R.id.tab_item_textview);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(20);
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected title is 20sp in #333333; an unselected one goes back to 18sp in
                // #6c696a.
                TextView view= (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
                view.setTextColor(Color.parseColor("#333333"));
                view.setTextSize(20);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView view= (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
                view.setTextColor(Color.parseColor("#6c696a"));
                view.setTextSize(18);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private View getTabView(String title){
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_text,null,false);
        TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
        textView.setText(title);
        return view;
    }
}
