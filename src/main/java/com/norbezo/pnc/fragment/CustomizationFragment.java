/*
 * Builds a customization screen with a three-tab header over a ViewPager whose pages come from
 * CustomVpAdapter. onCreateView inflates the layout, then initView wires the status-bar spacer,
 * the chat button, the tab clicks and the page listener, and only after that is the title set.
 * Tapping a tab moves the pager. Every page change, whether from a tap or a swipe, restyles all
 * three tabs through setSelect, so exactly one tab shows its selected icon and the dark text
 * colour.
 */
package com.norbezo.pnc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.ChatActivity;
import com.norbezo.pnc.adapters.CustomVpAdapter;
import com.norbezo.pnc.base.BaseFragment;
import com.norbezo.pnc.utils.CommonUtils;
import com.norbezo.pnc.utils.UserUtils;

/**
 * 定制页面
 */

public class CustomizationFragment extends BaseFragment {

    private View fillStatusBarView;
    private LinearLayout llDynamiccomment;
    private LinearLayout llHeaderLeft;
    private ImageView ivActionbarLeft;
    private LinearLayout llHeaderCenter;
    private TextView tvActionbarCenter;
    private LinearLayout llHeaderRight;
    private ImageView ivActionbarRight;
    /**
     * Each tab container is read by setSelect with its icon as child 0 and its label as child 1,
     * so reordering those children in the layout breaks the casts there.
     */
    private LinearLayout customAll,customDesigner,customMe;
    private ViewPager customVp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customization, container, false);
        initView(view);
        setTextCenterTitle(view, "定制", null);
        return view;
    }

    @Override
    public void initView(View rootView) {
        fillStatusBarView = rootView.findViewById(R.id.fillStatusBarView);
        llDynamiccomment = (LinearLayout) rootView.findViewById(R.id.ll_dynamiccomment);
        llHeaderLeft = (LinearLayout) rootView.findViewById(R.id.ll_header_left);
        ivActionbarLeft = (ImageView) rootView.findViewById(R.id.iv_actionbar_left);
        llHeaderCenter = (LinearLayout) rootView.findViewById(R.id.ll_header_center);
        tvActionbarCenter = (TextView) rootView.findViewById(R.id.tv_actionbar_center);
        llHeaderRight = (LinearLayout) rootView.findViewById(R.id.ll_header_right);
        ivActionbarRight = (ImageView) rootView.findViewById(R.id.iv_actionbar_right);
        // The cast assumes the spacer sits directly inside a LinearLayout; its height becomes
        // whatever CommonUtils.getStatusBar returns for the host activity, while its width fills
        // the parent.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fillStatusBarView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = CommonUtils.getStatusBar(getActivity());
        fillStatusBarView.setLayoutParams(lp);

        //右上角聊天点击
        setImgRightListener(rootView, R.mipmap.bottom_chat_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat Intent is handed to UserUtils.startActivityForLogin instead of being
                // started directly with startActivity.
                UserUtils.startActivityForLogin(getActivity(), new Intent(getActivity(), ChatActivity.class));

            }
        });

        customAll = rootView.findViewById(R.id.custom_all);
        customDesigner = rootView.findViewById(R.id.custom_designer);
        customMe = rootView.findViewById(R.id.custom_me);
        customVp = rootView.findViewById(R.id.custom_vp);
        customVp.setAdapter(new CustomVpAdapter(getChildFragmentManager()));
        // A limit of 2 keeps up to two pages on each side of the current one, so with positions 0
        // to 2 no page is torn down and rebuilt when moving between tabs.
        customVp.setOffscreenPageLimit(2);

        //点击全部
        customAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(customAll,R.mipmap.customization_all_select,"#333333");
                setSelect(customDesigner,R.mipmap.customization_designer,"#8e8e8e");
                setSelect(customMe,R.mipmap.customization_cus,"#8e8e8e");
                // When the page actually changes, setCurrentItem also fires onPageSelected below,
                // which applies the same styling again, so a tap and a swipe end in the same
                // visual state.
                customVp.setCurrentItem(0);
            }
        });
        //点击设计师
        customDesigner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(customDesigner,R.mipmap.customization_designer_select,"#333333");
                setSelect(customAll,R.mipmap.customization_all,"#8e8e8e");
                setSelect(customMe,R.mipmap.customization_cus,"#8e8e8e");
                customVp.setCurrentItem(1);
            }
        });
        //点击我的定制
        customMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(customMe,R.mipmap.customization_cus_select,"#333333");
                setSelect(customDesigner,R.mipmap.customization_designer,"#8e8e8e");
                setSelect(customAll,R.mipmap.customization_all,"#8e8e8e");
                customVp.setCurrentItem(2);

            }
        });

        //vp滑动
        customVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions map to tabs as 0 all, 1 designer, 2 mine. The selected tab gets its
                // _select icon and #333333, while the other two revert to their plain icons and
                // #8e8e8e. Any other position leaves the tabs unchanged.
                switch (position){
                    case 0:
                        setSelect(customAll,R.mipmap.customization_all_select,"#333333");
                        setSelect(customDesigner,R.mipmap.customization_designer,"#8e8e8e");
                        setSelect(customMe,R.mipmap.customization_cus,"#8e8e8e");
                        break;
                    case 1:
                        setSelect(customDesigner,R.mipmap.customization_designer_select,"#333333");
                        setSelect(customAll,R.mipmap.customization_all,"#8e8e8e");
                        setSelect(customMe,R.mipmap.customization_cus,"#8e8e8e");
                        break;
                    case 2:
                        setSelect(customMe,R.mipmap.customization_cus_select,"#333333");
                        setSelect(customDesigner,R.mipmap.customization_designer,"#8e8e8e");
                        setSelect(customAll,R.mipmap.customization_all,"#8e8e8e");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Swaps the icon of child 0 and recolours the text of child 1; textColor must be a form
     * Color.parseColor accepts, such as "#333333", or it throws IllegalArgumentException.
     */
    void setSelect(ViewGroup view,int id,String textColor){
        ImageView imageView = (ImageView) view.getChildAt(0);
        TextView textView = (TextView) view.getChildAt(1);
        imageView.setImageResource(id);
        textView.setTextColor(Color.parseColor(textColor));

    }


}
