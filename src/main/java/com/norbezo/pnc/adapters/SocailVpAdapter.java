/*
 * Builds the social section's three pager tabs, creating a new fragment each time the pager asks
 * for one.
 */
package com.norbezo.pnc.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norbezo.pnc.fragment.RecommendFragment;
import com.norbezo.pnc.fragment.SocailRecycleFragment;

/**
 * Three tabs: position 0 is the recommend list, 1 is the recycle list with type "1", and any other
 * position gets type "0" (user posts).
 */
public class SocailVpAdapter extends FragmentStatePagerAdapter {

    public SocailVpAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment f;
        if (position == 0){
            f = new RecommendFragment();
        }else if (position == 1){
            f = new SocailRecycleFragment();
            // The type string is the only thing that tells the two SocailRecycleFragment tabs
            // apart. It is attached as arguments before the new fragment is handed to the pager,
            // while arguments may still be set.
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            f.setArguments(bundle);
        }else{
            f = new SocailRecycleFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "0");
            f.setArguments(bundle);
        }
        return f;
    }

    @Override
    public int getCount() {
        return 3;
    }

}
