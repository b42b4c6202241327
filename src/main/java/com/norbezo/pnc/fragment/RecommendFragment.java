/*
 * Builds a scrolling recommendation feed whose first row is a header with shortcut buttons, an
 * auto-advancing banner and a horizontal DIY list, and whose other rows are social posts loaded
 * page by page. Three requests run on io threads and deliver results on the main thread:
 * getBannerData feeds initBanner, getDiyData fills the header's horizontal list, and getdata fills
 * the feed. getdata shares the page counter and the loading flag with its callbacks, the
 * pull-to-refresh listener and the bottom-scroll listener. mHeaderView must be inflated before the
 * banner and DIY requests, because their callbacks look up views inside it.
 */
package com.norbezo.pnc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.ContributeRankingActivity;
import com.norbezo.pnc.activitys.ContributeSecondActivity;
import com.norbezo.pnc.activitys.DIYMainActivity;
import com.norbezo.pnc.activitys.MyCustomizationActivity;
import com.norbezo.pnc.activitys.ShopCartActivity1;
import com.norbezo.pnc.activitys.WebViewActivity;
import com.norbezo.pnc.adapters.RvSocailFragmentDiyAdapter;
import com.norbezo.pnc.adapters.SocailFragmentBannerAdapter;
import com.norbezo.pnc.adapters.SocailRecycleAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.models.BannerBean;
import com.norbezo.pnc.models.DiyRecommend;
import com.norbezo.pnc.models.FragmentSocailBean;
import com.norbezo.pnc.utils.DataUtil;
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

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends Fragment {
    /**
     * Next page number to request; 1 means the next response replaces the feed instead of
     * appending, and it is advanced only in onComplete.
     */
    private int page = 1;
    // set while a page request is on its way, so a scroll meanwhile does not ask for the same page again
    private boolean loading;

    private NestedScrollView scrollView;
    private ImageView ivAll, ivDesign, ivUserdynamic;
    private TextView tvAll, tvDesign, tvUserdynamic;
    private LinearLayout llAll, llDesign, llUserdynamic;
    private RecyclerView socailRec;
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;

    private SocailRecycleAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so onNext mutates it in place and then
     * calls notifyDataSetChanged.
     */
    private List<FragmentSocailBean.DataBean.ItemsBean> list;
    private PageIndicatorView pageIndicatorViewheader;
    private ViewPager socailVpHeader;
    // the banner's auto-scroll loop, ended with the view
    private final Handler handler = new Handler();
    /**
     * Stays null until banner data arrives; onDestroyView passes it to removeCallbacks either way.
     */
    private Runnable run;

    private RecyclerView rvSocailfragmetnDiy;

    /**
     * Shared with diyadapter in the same way as list is with adapter; filled by getDiyData.
     */
    private List<DiyRecommend.DataBean.ItemsBean> diylist;
    RvSocailFragmentDiyAdapter diyadapter;

    View mHeaderView;
    private LinearLayout btnCustom, btnShopcart, btnDiy, btnAudit, btnGuarantee;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);

        initView(view);

        recyclerView = view.findViewById(R.id.socail_rec);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setFocusable(false);
        list = new ArrayList<>();
        adapter = new SocailRecycleAdapter(getContext(), list);

        // Inflated against the list but not attached: it becomes a header row of the feed adapter.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.recommend_header, recyclerView, false);
        btnCustom = mHeaderView.findViewById(R.id.btn_custom);
        btnShopcart = mHeaderView.findViewById(R.id.btn_shopcart);
        btnDiy = mHeaderView.findViewById(R.id.btn_diy);
        btnAudit = mHeaderView.findViewById(R.id.btn_audit);
        btnGuarantee = mHeaderView.findViewById(R.id.btn_guarantee);
        // The DIY shortcut opens directly, while the custom, audit and shopping-cart shortcuts go
        // through UserUtils.startActivityForLogin.
        btnDiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), DIYMainActivity.class));
            }
        });
        btnCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), MyCustomizationActivity.class));
            }
        });
        btnAudit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Designers are sent to ContributeSecondActivity and everyone else to
                // ContributeRankingActivity, both behind the login check.
                if (UserUtils.isDesigner(getActivity())) {
                    UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), ContributeSecondActivity.class));
                } else {
                    UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), ContributeRankingActivity.class));
                }
            }
        });
        btnGuarantee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebViewActivity receives its page title and address as the "title" and "url"
                // extras.
                Intent intentgur = new Intent(getContext(), WebViewActivity.class);
                intentgur.putExtra("title", "Quality");
                intentgur.putExtra("url", "https://www.shop.example/imgpage.html?imgpath=/media/upload/20187/29449f7e8b4011e88c2500163e08d1b5.jpg&title=Quality");
                startActivity(intentgur);
            }
        });
        btnShopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), ShopCartActivity1.class));
            }
        });
        // Runs after the header views exist, since initBanner looks up the pager and indicator in
        // mHeaderView when the response arrives.
        getBannerData();


        // The header is registered on the adapter before the adapter is attached to the list.
        adapter.addheader(mHeaderView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滑到底部时加载下一页
                if (!recyclerView.canScrollVertically(2)) {
                    getdata();
                }
            }
        });


        // First load, also for a rebuilt view; page is 1 here, so onNext replaces the list contents.
        page = 1;
        getdata();

        // The horizontal DIY list lives in the header view, not in the fragment layout.
        initDiy(mHeaderView);

        return view;
    }


    /**
     * Called from the banner request's onNext on the main thread, once per successful response.
     */
    void initBanner(final BannerBean bannerBean) {
        pageIndicatorViewheader = mHeaderView.findViewById(R.id.pageIndicatorViewheader);
        socailVpHeader = mHeaderView.findViewById(R.id.socail_vp_header);
        socailVpHeader.setAdapter(new SocailFragmentBannerAdapter(bannerBean, getContext()));
        // Starts at size * 5000, always a multiple of the item count, so it maps to the first
        // item, matching setSelection(0); with 5 items it starts at 25000, and 25000 % 5 = 0.
        socailVpHeader.setCurrentItem(bannerBean.getData().getItems().size() * 10000 / 2);
        pageIndicatorViewheader.setCount(bannerBean.getData().getItems().size());
        pageIndicatorViewheader.setSelection(0);
        socailVpHeader.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the virtual page to its dot; with 5 items, page 25007 selects dot 2.
                pageIndicatorViewheader.setSelection(position % bannerBean.getData().getItems().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 每3秒自动切换到下一页
        // Advances one page and re-posts itself, so the banner moves every 3000 ms, until
        // onDestroyView removes it. The Handler is created with the fragment on the main thread,
        // so this runs where the ViewPager may be touched.
        run = new Runnable() {
            @Override
            public void run() {
                // Reads the current page on each tick, so after a manual swipe the loop continues
                // from wherever the user left the pager.
                int i = socailVpHeader.getCurrentItem();
                i++;
                socailVpHeader.setCurrentItem(i);
                handler.postDelayed(this, 3000);
            }
        };
        handler.postDelayed(run, 3000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // run re-posts itself, so without this the loop would keep moving the pager of a destroyed
        // view.
        handler.removeCallbacks(run);
    }


    private void initView(View view) {
        llAll = view.findViewById(R.id.ll_all);
        ivAll = view.findViewById(R.id.iv_all);
        tvAll = view.findViewById(R.id.tv_all);
        llDesign = view.findViewById(R.id.ll_design);
        ivDesign = view.findViewById(R.id.iv_design);
        tvDesign = view.findViewById(R.id.tv_design);
        llUserdynamic = view.findViewById(R.id.ll_userdynamic);
        ivUserdynamic = view.findViewById(R.id.iv_userdynamic);
        tvUserdynamic = view.findViewById(R.id.tv_userdynamic);

        refresh = view.findViewById(R.id.refresh);
        // The load-more gesture is switched off, so further pages come from the scroll listener
        // set up in onCreateView.
        refresh.setEnableLoadmore(false);
        refresh.setRefreshHeader(new MyMaterialHeader(getContext()));
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes onNext clear the list before adding the new response.
                page = 1;
                getdata();
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getdata();
            }
        });


    }


    void initDiy(View view) {

        // Horizontal orientation makes the DIY items scroll sideways inside the vertical feed
        // header.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSocailfragmetnDiy = view.findViewById(R.id.rv_socailfragmetn_diy);
        rvSocailfragmetnDiy.setLayoutManager(linearLayoutManager);

        diylist = new ArrayList<>();
        diyadapter = new RvSocailFragmentDiyAdapter(getActivity(), diylist);
        rvSocailfragmetnDiy.setAdapter(diyadapter);

        // Items are only appended, so the list starts empty on each call to initDiy.
        getDiyData();


    }

    void getBannerData() {
        RetrofitFactory.getInstence().API().getBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BannerBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BannerBean bannerBean) {
                        // If the request fails, initBanner never runs, run stays null and no
                        // auto-scroll starts.
                        initBanner(bannerBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Example: after a refresh, page 1 replaces the list and onComplete makes page 2; the next
     * bottom scroll requests page 2 and appends it, then page becomes 3.
     */
    public void getdata() {
        if (loading) {
            return;
        }
        loading = true;
        // Sends "" when no token is stored. The current value of page is
        // read when the request is built.
        RetrofitFactory.getInstence().API().getSocailData(DataUtil.getSharedPreferencesString(getContext(), "token", "token"), "2", page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FragmentSocailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FragmentSocailBean fragmentSocailBean) {
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(fragmentSocailBean.getData().getItems());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // page is not advanced on failure, so the next scroll or refresh asks for
                        // the same page again.
                        loading = false;
                        refresh.finishRefresh(false);
                        refresh.finishLoadmore(false);
                    }

                    @Override
                    public void onComplete() {
                        loading = false;
                        // Advanced only after a complete successful response, which keeps the page
                        // number in step with the pages actually shown.
                        page++;
                        // Both indicators are finished because the same method serves both
                        // pull-to-refresh and load-more.
                        refresh.finishRefresh(true);
                        refresh.finishLoadmore(true);
                    }
                });
    }


    void getDiyData() {
        RetrofitFactory.getInstence().API().getDiyRecommendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiyRecommend>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DiyRecommend diyRecommend) {
                        // Appends without clearing; this list is fetched once for each view built
                        // by initDiy.
                        diylist.addAll(diyRecommend.getData().getItems());
                        diyadapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
