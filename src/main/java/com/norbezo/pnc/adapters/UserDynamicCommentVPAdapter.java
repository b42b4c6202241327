/*
 * Pages a fixed list of UserDynamicFragment instances, titling the first page for comments and
 * every other page for product information.
 */
package com.norbezo.pnc.adapters;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norbezo.pnc.fragment.UserDynamicFragment;

import java.util.List;

public class UserDynamicCommentVPAdapter extends FragmentStatePagerAdapter {
    private List<UserDynamicFragment> list;

    public UserDynamicCommentVPAdapter(FragmentManager fm, List<UserDynamicFragment> list) {
        super(fm);
        this.list = list;
    }

    /**
     * This constructor leaves list null, so getItem and getCount need the list constructor to have
     * been used.
     */
    public UserDynamicCommentVPAdapter(FragmentManager fm) {
        super(fm);
    }
    private static final int TYPE_MESSAGE = 0;// 留言
    private static final int TYPE_INFORMATION = 1;// 产品信息
    @Override
    public Fragment getItem(int position) {
        new UserDynamicFragment();
        // Returns the fragment already held in the list at that position.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }



    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gets the comments title; 1 and any higher position get the product
        // information title.
        return position==TYPE_MESSAGE?"留言":"产品信息";
    }
}
