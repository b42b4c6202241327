package com.norbezo.pnc.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norbezo.pnc.fragment.CustomizationVpFragment;

/**
 * The three pages of the custom tab (all, designer, my customization); the page index is passed to
 * CustomizationVpFragment as "type".
 */
public class CustomVpAdapter extends FragmentPagerAdapter {
    public CustomVpAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new CustomizationVpFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
