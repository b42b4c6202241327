/*
 * Runs the social tab screen: an auto-advancing banner pager, a pager of recommended DIY items,
 * shortcut buttons that open other activities, and three list fragments (design, all, user
 * dynamic) that swap inside one frame under a pull-to-refresh layout. onCreateView sizes the
 * status-bar filler, calls initView to wire the views and show the design list, then starts two
 * Retrofit requests that run on the io scheduler and deliver on the main thread. The banner result
 * goes to initBanner, which starts a Handler loop that onDestroyView stops. Tab clicks go through
 * onClick to showFragment, which shares the fragmentTransaction field with hideFragment, so a
 * transaction must be begun before hideFragment runs. Pull-to-refresh reloads both pagers,
 * load-more calls getdata on the visible list, and showGuide runs a four-page NewbieGuide
 * walkthrough.
 */
package com.norbezo.pnc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.ContributeRankingActivity;
import com.norbezo.pnc.activitys.ContributeSecondActivity;
import com.norbezo.pnc.activitys.DIYMainActivity;
import com.norbezo.pnc.activitys.ShopCartActivity1;
import com.norbezo.pnc.activitys.WebViewActivity;
import com.norbezo.pnc.adapters.SocailFragmentBannerAdapter;
import com.norbezo.pnc.adapters.SocailFragmentDiyAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.models.BannerBean;
import com.norbezo.pnc.models.DiyRecommend;
import com.norbezo.pnc.utils.CommonUtils;
import com.norbezo.pnc.utils.UserUtils;
import com.norbezo.pnc.views.MyMaterialHeader;
import com.rd.PageIndicatorView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * One onClick handles every clickable view registered in initView, telling the eight apart by view
 * id.
 */
public class SocailFragment extends Fragment implements View.OnClickListener {

    private LinearLayout ll_all;
    private LinearLayout ll_design;
    private LinearLayout ll_userdynamic;
    private ViewPager viewPagerHeader;
    private ViewPager viewPagerDiy;
    private FrameLayout socal_Fram;
    private LinearLayout btn_diy;
    private LinearLayout btn_audit;
    private LinearLayout btn_guarantee;
    private LinearLayout btn_shoppingcart;
    private LinearLayout btn_recommended;
    /**
     * These outlive this fragment's view, in its child manager. A recreated view re-shows them
     * instead of adding them again.
     */
    public SocailRecycleFragment allFragment, designFragment, userdynamicFragment;
    private String type;
    private ImageView iv_all, iv_design, iv_userdynamic;
    /**
     * The child fragment manager of this fragment, so the three lists are nested fragments hosted
     * in socail_frame.
     */
    private FragmentManager manager;
    /**
     * The transaction currently being built, shared by showFragment and hideFragment; hideFragment
     * writes into whatever transaction this field holds.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Public so code outside this class can reach the refresh layout; its refresh spinner is ended
     * only by the banner request's callbacks.
     */
    public SmartRefreshLayout refreshLayout;
    private RadioButton rb_diy;
    private ImageView imageView_add;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_socail, container, false);
        View mStatusBar = view.findViewById(R.id.fillStatusBarView);
        // The cast only works while the filler's parent in fragment_socail is a LinearLayout; any
        // other parent throws ClassCastException here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The filler stretches to full width and takes the height CommonUtils.getStatusBar returns
        // for the host activity.
        lp.height = CommonUtils.getStatusBar(getActivity());
        mStatusBar.setLayoutParams(lp);
        initView(view);
        getDiyData();
        getBannerData();
        // These two views come from the host activity's layout, not from this fragment's view, and
        // must be found before showGuide, whose third and fourth pages highlight them.
        rb_diy = getActivity().findViewById(R.id.rb_diy);
        imageView_add = getActivity().findViewById(R.id.iv_add);
        showGuide();
        return view;
    }

    void initView(View view) {
        viewPagerHeader = view.findViewById(R.id.socail_vp_header);
        viewPagerDiy = view.findViewById(R.id.vp_socailfragmetn_diy);
        btn_diy = view.findViewById(R.id.btn_diy);
        btn_audit = view.findViewById(R.id.btn_audit);
        btn_guarantee = view.findViewById(R.id.btn_guarantee);
        btn_shoppingcart = view.findViewById(R.id.btn_shoppingcart);
        btn_recommended = view.findViewById(R.id.btn_recommended);
        ll_all = view.findViewById(R.id.ll_all);
        ll_design = view.findViewById(R.id.ll_design);
        ll_userdynamic = view.findViewById(R.id.ll_userdynamic);
        socal_Fram = view.findViewById(R.id.socail_frame);
        iv_all = view.findViewById(R.id.iv_all);
        iv_design = view.findViewById(R.id.iv_design);
        iv_userdynamic = view.findViewById(R.id.iv_userdynamic);
        pageIndicatorViewheader = view.findViewById(R.id.pageIndicatorViewheader);
        pageIndicatorViewdiy = view.findViewById(R.id.pageIndicatorViewdiy);
        manager = getChildFragmentManager();
        // The first branch below commits this transaction; in the else branch showFragment begins
        // its own.
        fragmentTransaction = manager.beginTransaction();
        // The design list is the default tab on first creation. On later creations the existing
        // instance is only re-shown.
        if (designFragment == null) {
            designFragment = new SocailRecycleFragment();
            Bundle bundle = new Bundle();
            // Type "1" marks the design list; onClick uses "2" for all and "0" for user dynamic.
            bundle.putString("type", "1");
            designFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.socail_frame, designFragment);
            fragmentTransaction.commit();
        } else {
            hideFragment();
            showFragment(designFragment);
        }
        refreshLayout = view.findViewById(R.id.refash);
        refreshLayout.setRefreshHeader(new MyMaterialHeader(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override

            public void onRefresh(RefreshLayout refreshlayout) {

                // The DIY pager reloads only while one of the lists is visible, but the banner
                // always reloads, because only its onError and onComplete call finishRefresh;
                // getDiyData never ends the spinner.
                if (designFragment != null && designFragment.isVisible()
                        || userdynamicFragment != null && userdynamicFragment.isVisible()
                        || allFragment != null && allFragment.isVisible()) {
                    getDiyData();
                }
                getBannerData();
            }

        });

        refreshLayout.autoLoadmore();
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                // Only a visible list asks for its next page; hidden lists keep their current
                // data.
                if (allFragment != null && allFragment.isVisible()) {
                    allFragment.getdata();
                }
                if (designFragment != null && designFragment.isVisible()) {
                    designFragment.getdata();
                }
                if (userdynamicFragment != null && userdynamicFragment.isVisible()) {
                    userdynamicFragment.getdata();
                }
                // the list ends its own spinner; this layout's ends here
                refreshlayout.finishLoadmore();
            }
        });
        btn_diy.setOnClickListener(this);
        btn_audit.setOnClickListener(this);
        btn_guarantee.setOnClickListener(this);
        btn_shoppingcart.setOnClickListener(this);
        btn_recommended.setOnClickListener(this);
        ll_all.setOnClickListener(this);
        ll_design.setOnClickListener(this);
        ll_userdynamic.setOnClickListener(this);
    }

    PageIndicatorView pageIndicatorViewheader, pageIndicatorViewdiy;
    // the banner's auto-scroll loop: one at a time, ended with the view
    private final Handler handler = new Handler();
    private Runnable run;

    /**
     * Binds the banner pager and its indicator to the loaded items. Every call replaces the page
     * listener and restarts the auto-scroll loop on the same pager.
     */
    void initBanner(final BannerBean bannerBean) {
        // Each banner load gets a new adapter built from the new BannerBean.
        viewPagerHeader.setAdapter(new SocailFragmentBannerAdapter(bannerBean, getContext()));
        // The start position is size * 5000, always a multiple of the item count, so position %
        // size gives 0 and matches setSelection(0). With 3 items the pager starts at 15000, and
        // 15000 % 3 = 0.
        viewPagerHeader.setCurrentItem(bannerBean.getData().getItems().size() * 10000 / 2);
        pageIndicatorViewheader.setCount(bannerBean.getData().getItems().size());
        pageIndicatorViewheader.setSelection(0);
        // Clearing first stops refreshes from stacking listeners; each earlier listener holds an
        // older bannerBean and a possibly different item count.
        viewPagerHeader.clearOnPageChangeListeners();
        viewPagerHeader.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The modulo folds the pager position back into the item range. With 3 items,
                // position 15001 gives 15001 % 3 = 1, so the indicator selects its second dot.
                pageIndicatorViewheader.setSelection(position % bannerBean.getData().getItems().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });

        // The handler is created with the fragment on the main thread, so the runnable moves the
        // pager from that thread. It re-posts itself every 3000 ms and advances one page each
        // time, until the next banner or onDestroyView removes it.
        handler.removeCallbacks(run);
        //每隔3秒钟调用一次run方法
        run = new Runnable() {

            @Override
            public void run() {
                //设置界面转跳的目标页
                int cur = viewPagerHeader.getCurrentItem();
                //每次增加1
                cur++;
                // Moving the pager fires onPageSelected, so the indicator keeps up with the
                // auto-scroll without any extra call.
                viewPagerHeader.setCurrentItem(cur);

                //每隔3秒钟再次调用当前对象(run)
                handler.postDelayed(this,3000);
            }
        };
        //启动程序
        handler.postDelayed(run, 3000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The runnable holds viewPagerHeader from the destroyed view; without this it would keep
        // moving that pager and re-posting itself every 3000 ms.
        handler.removeCallbacks(run);
    }


    void getBannerData() {
        // The request runs on the io scheduler, and its callbacks run on the main thread, so
        // initBanner can touch views directly.
        RetrofitFactory.getInstence().API().getBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BannerBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BannerBean banner) {
                initBanner(banner);
            }

            @Override
            public void onError(Throwable e) {
                // A failed load still ends the pull-to-refresh spinner, and the banner keeps
                // whatever it showed before.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onComplete() {
                refreshLayout.finishRefresh();
            }
        });
    }

    void getDiyData() {
        // Runs on the same threads as getBannerData, but none of its callbacks end the refresh
        // spinner.
        RetrofitFactory.getInstence().API().getDiyRecommendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DiyRecommend>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DiyRecommend diyRecommend) {
                // Each successful load replaces the pager adapter, and the indicator count below
                // comes from the same item list.
                viewPagerDiy.setAdapter(new SocailFragmentDiyAdapter(diyRecommend.getData().getItems(), getContext()));
                pageIndicatorViewdiy.setCount(diyRecommend.getData().getItems().size());
                // This listener is added on every successful load and is never cleared, unlike the
                // banner's.
                viewPagerDiy.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The page position goes to the indicator unchanged, with no modulo as in
                        // the banner listener.
                        pageIndicatorViewdiy.setSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The five buttons open activities; the three ll_ rows switch which list the frame shows.
        switch (view.getId()) {
            case R.id.btn_diy://定制
                startActivity(new Intent(getContext(), DIYMainActivity.class));

                break;
            case R.id.btn_audit://审核
                // Designers go to ContributeSecondActivity and everyone else to
                // ContributeRankingActivity, both started through UserUtils.startActivityForLogin.
                if (UserUtils.isDesigner(getActivity())) {
                    UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), ContributeSecondActivity.class));
                } else {
                    UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), ContributeRankingActivity.class));
                }
                break;
            case R.id.btn_guarantee://保证
                // WebViewActivity gets the page title and address as the "title" and "url" string
                // extras.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "Quality");
                intent.putExtra("url", "https://www.shop.example/imgpage.html?imgpath=/media/upload/20187/29449f7e8b4011e88c2500163e08d1b5.jpg&title=Quality");
                startActivity(intent);
                break;
            case R.id.btn_shoppingcart://购物车
                // The cart opens through UserUtils.startActivityForLogin, like the audit button,
                // while the DIY buttons call startActivity directly.
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), ShopCartActivity1.class));

                break;

            case R.id.btn_recommended://推荐
                // This shortcut opens the same DIYMainActivity as btn_diy.
                startActivity(new Intent(getContext(), DIYMainActivity.class));

                break;
            case R.id.ll_all:
                // The chosen tab's icon switches to its pressed image and the other two to their
                // plain images.
                iv_all.setImageResource(R.mipmap.rb_all_press);
                iv_design.setImageResource(R.mipmap.rb_design);
                iv_userdynamic.setImageResource(R.mipmap.rb_userdynamic);
                // The bundle is built on every click but is only attached when the list is created
                // for the first time.
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                if (allFragment == null) {
                    allFragment = new SocailRecycleFragment();
                    allFragment.setArguments(bundle);
                    // The add is committed in its own transaction, then showFragment commits a
                    // second one that hides the other lists and shows this one; the two commits
                    // run in order.
                    fragmentTransaction = manager.beginTransaction();
                    fragmentTransaction.add(R.id.socail_frame, allFragment);
                    fragmentTransaction.commit();
                    showFragment(allFragment);
                } else {
                    showFragment(allFragment);
                }
                break;
            case R.id.ll_design:
                iv_all.setImageResource(R.mipmap.rb_all);
                iv_design.setImageResource(R.mipmap.rb_design_press);
                iv_userdynamic.setImageResource(R.mipmap.rb_userdynamic);
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "1");
                // This branch is taken only if initView never created the design list, since
                // initView always creates or re-shows it.
                if (designFragment == null) {
                    designFragment = new SocailRecycleFragment();
                    designFragment.setArguments(bundle1);
                    fragmentTransaction = manager.beginTransaction();
                    fragmentTransaction.add(R.id.socail_frame, designFragment);
                    fragmentTransaction.commit();
                    showFragment(designFragment);
                } else {
                    showFragment(designFragment);

                }

                break;
            case R.id.ll_userdynamic:
                iv_all.setImageResource(R.mipmap.rb_all);
                iv_design.setImageResource(R.mipmap.rb_design);
                iv_userdynamic.setImageResource(R.mipmap.rb_userdynamic_press);
                Bundle bundle2 = new Bundle();
                bundle2.putString("type", "0");
                if (userdynamicFragment == null) {
                    userdynamicFragment = new SocailRecycleFragment();
                    userdynamicFragment.setArguments(bundle2);
                    fragmentTransaction = manager.beginTransaction();
                    fragmentTransaction.add(R.id.socail_frame, userdynamicFragment);
                    fragmentTransaction.commit();
                    showFragment(userdynamicFragment);
                    // Focus moves to the frame holding the lists, after focusFirstChild has
                    // already posted its own focus request.
                    socal_Fram.requestFocus();
                } else {
                    showFragment(userdynamicFragment);
                    socal_Fram.requestFocus();
                }


                break;
            default:
                break;
        }
    }

    /**
     * hideFragment also hides the target, so show must come after it in the same transaction; the
     * show wins, and the target ends up as the only visible list.
     */
    void showFragment(Fragment fragment) {
        fragmentTransaction = manager.beginTransaction();
        hideFragment();
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
        focusFirstChild();
    }

    /**
     * Precondition: fragmentTransaction must already be begun and not yet committed. Lists that
     * were never created are null and skipped.
     */
    void hideFragment() {
        if (userdynamicFragment != null) {
            fragmentTransaction.hide(userdynamicFragment);
        }
        if (designFragment != null) {
            fragmentTransaction.hide(designFragment);
        }
        if (allFragment != null) {
            fragmentTransaction.hide(allFragment);
        }
    }

    /**
     * The focus request is posted, so it runs on a later main-thread pass. Child 0 is whichever
     * list view sits first in the frame, which need not be the list just shown.
     */
    void focusFirstChild() {
        if (socal_Fram != null && socal_Fram.getChildAt(0) != null)
            socal_Fram.getChildAt(0).post(new Runnable() {
                @Override
                public void run() {
                    socal_Fram.getChildAt(0).requestFocus();
                }
            });
    }

    /**
     * A position of -1 does nothing. Any other position only writes log lines naming each visible
     * list and the isagree flag; no list is changed.
     */
    public void refresh(int position, boolean isagree, boolean iscollection) {
        if (position != -1) {
            if (allFragment != null && allFragment.isVisible()) {
                Log.e("===>", "refresh:allFragment");
                Log.e("===>", "refresh:allFragment" + isagree);

            }
            if (designFragment != null && designFragment.isVisible()) {
                Log.e("===>", "refresh: designFragment");
                Log.e("===>", "refresh: designFragment" + isagree);
            }
            if (userdynamicFragment != null && userdynamicFragment.isVisible()) {

                Log.e("===>", "refresh: userdynamicFragment");
                Log.e("===>", "refresh: userdynamicFragment" + isagree);
            }
        }

    }


    /**
     * Each animation fades between alpha 0.4 and 1 over 300 ms, and fillAfter keeps the final
     * alpha. The same two objects are shared by all four pages.
     */
    void showGuide() {
        Animation enterAnimation = new AlphaAnimation(0.4f, 1f);
        enterAnimation.setDuration(300);
        enterAnimation.setFillAfter(true);

        Animation exitAnimation = new AlphaAnimation(1f, 0.4f);
        exitAnimation.setDuration(300);
        exitAnimation.setFillAfter(true);

        // The pages highlight the design tab with a relative guide layout placed below it, then
        // the user-dynamic tab, then the activity's add image and DIY radio button as circles;
        // "guide1" is the label NewbieGuide keys this guide by.
        NewbieGuide.with(this)
                .setLabel("guide1")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(ll_design, HighLight.Shape.ROUND_RECTANGLE, 10, 0, new RelativeGuide(R.layout.guide, Gravity.BOTTOM, 10))
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation)
                ).addGuidePage(GuidePage.newInstance()
                .addHighLight(ll_userdynamic, HighLight.Shape.ROUND_RECTANGLE, 10, 0, null)
                .setLayoutRes(R.layout.guide_2, R.id.iv)
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation)
        ).addGuidePage(GuidePage.newInstance()
                .addHighLight(imageView_add, HighLight.Shape.CIRCLE)
                .setLayoutRes(R.layout.guide_3, R.id.iv)
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation)
        ).addGuidePage(GuidePage.newInstance()
                .addHighLight(rb_diy, HighLight.Shape.CIRCLE)
                .setLayoutRes(R.layout.guide_4, R.id.iv)
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation)
        )
                .show();
    }
}
