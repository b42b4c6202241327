/*
 * Supplies a fixed three-page pager in which every page is a new FellowAndFriendFragment. Each
 * fragment gets a "type" argument equal to its page index, 0, 1 or 2, and getPageTitle returns the
 * matching tab label.
 */
package com.norbezo.pnc.adapters;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norbezo.pnc.fragment.FellowAndFriendFragment;

public class FellowAndFriendsVPAdapter extends FragmentStatePagerAdapter {
    public FellowAndFriendsVPAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new FellowAndFriendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 or 1 falls through to the third label.
        return
                position == 0 ? "关注" :
                        position == 1 ? "粉丝" :
                                "好友";
    }
}
