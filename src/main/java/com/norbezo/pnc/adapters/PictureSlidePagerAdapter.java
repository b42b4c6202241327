/*
 * Feeds a pager with one PictureSlideFragment per image URL, building each page on demand from its
 * position and logging that position.
 */
package com.norbezo.pnc.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norbezo.pnc.fragment.PictureSlideFragment;
import com.norbezo.pnc.utils.LayoutUtils;

import java.util.ArrayList;

public class PictureSlidePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Only the two-argument constructor sets this; with the other one it stays null and getCount
     * throws.
     */
    private ArrayList<String> urlList = null;

    public PictureSlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public PictureSlidePagerAdapter(FragmentManager fm, ArrayList<String> list) {
        super(fm);
        urlList = list;
    }

    @Override
    public Fragment getItem(int position) {
        LayoutUtils.showErrorLog(String.valueOf(position));
        return PictureSlideFragment.newInstance(urlList.get(position));
    }

    @Override
    public int getCount() {
        return urlList.size();
    }
}
