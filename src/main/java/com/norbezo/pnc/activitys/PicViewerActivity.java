/*
 * Hosts a fragment pager over the picture urls and keeps a one-based counter in step with the page
 * shown. A missing urls extra becomes an empty list, so the adapter and the counter always have a
 * list to work with.
 */
package com.norbezo.pnc.activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.PictureSlidePagerAdapter;

import java.util.ArrayList;

/**
 * Full-screen picture viewer: swipes through the "urls" extra, starting at "position", with a
 * "n/total" counter.
 */
public class PicViewerActivity extends AppCompatActivity {

    private ViewPager vpPics;
    private TextView tvIndicator;
    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_viewer);
        urls = getIntent().getStringArrayListExtra("urls");
        if (urls == null) {
            urls = new ArrayList<>();
        }
        vpPics = findViewById(R.id.vp_pics);
        tvIndicator = findViewById(R.id.tv_indicator);
        vpPics.setAdapter(new PictureSlidePagerAdapter(getSupportFragmentManager(), urls));
        vpPics.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        vpPics.setCurrentItem(position);
        // The counter for the start page is set directly here rather than left to the page-change
        // listener.
        showIndicator(position);
    }

    private void showIndicator(int position) {
        // Converts the zero-based index to one-based: index 2 of 5 urls shows "3/5".
        tvIndicator.setText((position + 1) + "/" + urls.size());
    }
}
