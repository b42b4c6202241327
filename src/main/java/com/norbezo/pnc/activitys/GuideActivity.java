/*
 * Shows the guide as a pager of full-screen text pages, one per entry of the start_guide_pages
 * string array, with a start button that appears on the last page. The pager adapter builds each
 * page when the pager asks for it and removes it when the pager drops it. A page-change listener
 * shows or hides the button, and the button's click ends the flow.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norbezo.pnc.MainActivity;
import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.ViewUtil;

import java.util.HashMap;

/**
 * First-run guide, opened by StartActivity while prefs guide/is_guide is not "1". The last page's
 * button stores that flag and goes on to MainActivity, so the next start goes straight home.
 */
public class GuideActivity extends BaseActivity {

    @ViewUtil.ViewIdInject(R.id.vp_guide)
    private ViewPager vp_guide;
    @ViewUtil.ViewIdInject(R.id.btn_guide_start)
    private Button btn_guide_start;

    /**
     * Background colors for the pages, reused in turn when there are more pages than colors.
     */
    private final int[] colors = {R.color.start_guide_1, R.color.start_guide_2, R.color.start_guide_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The two annotated view fields are assigned nowhere else, so they depend on this call
        // coming after setContentView and before they are used below.
        ViewUtil.injectActivityIds(this);

        final String[] pages = getResources().getStringArray(R.array.start_guide_pages);
        vp_guide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough to match a view to its key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(getActivityContext());
                page.setGravity(Gravity.CENTER);
                page.setTextSize(20);
                page.setText(pages[position]);
                // The page index modulo the three colors picks the background: page 4 gets
                // colors[1] and page 5 gets colors[2].
                page.setBackgroundResource(colors[position % colors.length]);
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key is the view that instantiateItem returned, so it can be cast back and
                // removed from the container.
                container.removeView((View) object);
            }
        });
        vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The button shows only on the last page.
                btn_guide_start.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        btn_guide_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("is_guide", "1");
                DataUtil.putSharedPreferences(getActivityContext(), "guide", map);
                startActivity(new Intent(getActivityContext(), MainActivity.class));
                // Finishing takes the guide off the back stack, so Back from MainActivity does not
                // return here.
                finish();
            }
        });
    }
}
