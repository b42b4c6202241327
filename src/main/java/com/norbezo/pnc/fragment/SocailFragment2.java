/*
 * Builds a social feed screen: a ListView whose header holds a rotating image banner, shortcut
 * buttons that open other screens, and three tabs that filter the feed. onCreateView injects the
 * header's views and wires the click, retry and pull-to-refresh handlers. It then starts the
 * banner, feed and activity-info requests. The feed request sends the current type field, so each
 * tab click sets type before reloading. The first feed response builds the list adapter and later
 * pages go through its updateView, while each banner response rebuilds the banner pages.
 */
package com.norbezo.pnc.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.ContributeRankingActivity;
import com.norbezo.pnc.activitys.DIYMainActivity;
import com.norbezo.pnc.activitys.ShopCartActivity;
import com.norbezo.pnc.activitys.WebViewActivity;
import com.norbezo.pnc.adapters.UserDynamicAdapterV2;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseRefreshActivity;
import com.norbezo.pnc.base.BaseRefreshFragment;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.models.ActivityInfoR;
import com.norbezo.pnc.models.Banner;
import com.norbezo.pnc.models.BannersR;
import com.norbezo.pnc.models.UserDynamicsR;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocailFragment2 extends BaseRefreshFragment implements View.OnClickListener {

    /**
     * Image URLs shown by the banner, replaced by a fixed-size list on each banner response.
     */
    private List<String> networkImages = new ArrayList<>();
    private ConvenientBanner convenientBanner;
    protected ImageLoader imageLoader;

    @ViewUtil.ViewIdInject(R.id.btn_diy)
    private LinearLayout btn_diy;
    @ViewUtil.ViewIdInject(R.id.btn_audit)
    private LinearLayout btn_audit;
    @ViewUtil.ViewIdInject(R.id.btn_shoppingcart)
    private LinearLayout btn_shoppingcart;
    @ViewUtil.ViewIdInject(R.id.btn_guarantee)
    private LinearLayout btn_guarantee;
    @ViewUtil.ViewIdInject(R.id.btn_recommended)
    private LinearLayout btn_recommended;

    @ViewUtil.ViewIdInject(R.id.vp_socailfragmetn_diy)
    private ViewPager vp_socailfragmetn_diy;
    @ViewUtil.ViewIdInject(R.id.iv_all)
    private ImageView iv_all;
    @ViewUtil.ViewIdInject(R.id.iv_design)
    private ImageView iv_design;
    @ViewUtil.ViewIdInject(R.id.iv_userdynamic)
    private ImageView iv_userdynamic;
    @ViewUtil.ViewIdInject(R.id.tv_all)
    private TextView tv_all;
    @ViewUtil.ViewIdInject(R.id.tv_design)
    private TextView tv_design;

    @ViewUtil.ViewIdInject(R.id.ll_all)
    private LinearLayout ll_all;
    @ViewUtil.ViewIdInject(R.id.ll_design)
    private LinearLayout ll_design;
    @ViewUtil.ViewIdInject(R.id.ll_userdynamic)
    private LinearLayout ll_userdynamic;

    /**
     * Created by the first feed response and null until then, so loadMore ignores pages that
     * arrive before it exists.
     */
    private UserDynamicAdapterV2 userDynamicAdapter = null;
    private TextView tv_year = null;
    private TextView tv_activity = null;
    /**
     * Feed filter sent as the "type" request value: 2 for all, 1 for design, 0 for user dynamics,
     * matching the three tabs in onClick; the screen starts on all.
     */
    private int type = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social2, container, false);
        // The header is inflated without a parent so initView can attach it to the list; the
        // annotated fields live inside it, which is why the header, not the root view, is handed
        // to the injector.
        final View view_header = LayoutInflater.from(getContext()).inflate(R.layout.item_fragment_social_header, null);
        ViewUtil.injectFragmentIds(this, view_header);
        // Must follow the injection, since before it these fields are still null.
        ViewUtil.setOnclickListeners(this, btn_diy, btn_audit, ll_all, btn_shoppingcart, btn_guarantee, btn_recommended, ll_design, ll_userdynamic);
        setLoadingLayout(view, new BaseActivity.LoadFaildListener() {
            @Override
            public void loadFaild() {
                // Retry after a failed load repeats the feed, banner and activity-info requests.
                loadData(false, false, false, false);
                setBanner(view_header);
                setActivityInfo();
            }
        });
        showLoading();
        setRefreshLayout(view);
        //设置刷新事件
        srl_main.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads the feed with the current type and the banner, but not
                // the activity info.
                loadData(false, false, false, false);
                setBanner(view_header);
            }
        });
        // The header is attached here, before any adapter is set, because the adapter only arrives
        // later with the asynchronous feed response.
        initView(view, view_header);
        setBanner(view_header);
        loadData(false, false, false, false);
        setActivityInfo();
        getDiyRecommendData();
        return view;
    }

    /**
     * Assigns the inherited lv_main that the loadData callbacks fill.
     */
    private void initView(View view, View view_header) {
        lv_main = (ListView) view.findViewById(R.id.lv_main);
        lv_main.addHeaderView(view_header);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_audit:
                startActivity(new Intent(getContext(), ContributeRankingActivity.class));
                break;
            case R.id.btn_diy:
                startActivity(new Intent(getContext(), DIYMainActivity.class));
                break;
            case R.id.btn_guarantee:
                startActivity(new Intent(getContext(), WebViewActivity.class));
                break;
            case R.id.btn_recommended:
                startActivity(new Intent(getContext(), DIYMainActivity.class));
                break;
            case R.id.btn_shoppingcart:
                startActivity(new Intent(getContext(), ShopCartActivity.class));
                break;
            // Each tab updates its icons, stores its type and reloads, so the map built in
            // loadData carries the new filter.
            case R.id.ll_all: {
                showType(R.id.ll_all);
                type = 2;
                loadData(false, false, false, false);
                break;
            }
            case R.id.ll_design: {
                showType(R.id.ll_design);
                type = 1;
                loadData(false, false, false, false);
                break;
            }
            case R.id.ll_userdynamic: {
                showType(R.id.ll_userdynamic);
                type = 0;
                loadData(false, false, false, false);
                break;
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    private void showType(int lid) {
        switch (lid) {
            case R.id.ll_all:
                iv_all.setImageResource(R.mipmap.rb_all_press);
                iv_design.setImageResource(R.mipmap.rb_design);
                iv_userdynamic.setImageResource(R.mipmap.rb_userdynamic);
                break;
            case R.id.ll_design:
                iv_all.setImageResource(R.mipmap.rb_all);
                iv_design.setImageResource(R.mipmap.rb_design_press);
                iv_userdynamic.setImageResource(R.mipmap.rb_userdynamic);
                break;
            case R.id.ll_userdynamic:
                iv_all.setImageResource(R.mipmap.rb_all);
                iv_design.setImageResource(R.mipmap.rb_design);
                iv_userdynamic.setImageResource(R.mipmap.rb_userdynamic_press);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    private void setBanner(final View view_header) {
        callPostApi("get_mobile_banner", null, new SuccessResponse<BannersR>() {
            @Override
            public void success(final BannersR res) {
                // Example: three banners give a three-entry URL array in the same order, so banner
                // page i matches banners.get(i) in the click handler below.
                final List<Banner> banners = res.data.items;
                String[] netImgs = new String[banners.size()];
                for (int i = 0; i < banners.size(); i++) {
                    netImgs[i] = banners.get(i).getFullUrl();
                }
                networkImages = Arrays.asList(netImgs);
                convenientBanner = (ConvenientBanner) view_header.findViewById(R.id.convenientBanner);
                // The image loader is initialised again on every success, including each refresh.
                imageLoader = ImageLoader.getInstance();
                imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
                convenientBanner.setPages(
                        new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, networkImages)
                        .setOnItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(getContext(), WebViewActivity.class);
                                intent.putExtra("title", banners.get(position).title);
                                intent.putExtra("url", banners.get(position).link);
                                startActivity(intent);
                            }
                        })
                        .setPointViewVisible(true)
                        .startTurning(5000)
                        .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setManualPageable(true);
            }
        }, new FaildResponse() {
            @Override
            public void faild(BaseResponse res) {

            }
        }, new ErrorResponse() {
            @Override
            public void error() {

            }
        }, BannersR.class);
    }

    @Override
    public void loadData(boolean loadmore, final boolean isLoadRefresh, final boolean isAdd, final boolean isDelete) {
        // The parent's loadData runs first with the same flags, before the request is built.
        super.loadData(loadmore, isLoadRefresh, isAdd, isDelete);
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        // The inherited callListPostApi calls either firstLoad or loadMore; every call in this
        // class passes all four flags as false.
        callListPostApi("get_userdynamic_list", map, UserDynamicsR.class, loadmore, isLoadRefresh, new BaseRefreshActivity.LoadMoreInterfaceV2<UserDynamicsR>() {
            @Override
            public void firstLoad(final UserDynamicsR res) {
                // A new adapter replaces the old one, so switching tabs shows only the new
                // filter's items; this fragment is handed to it as well.
                userDynamicAdapter = new UserDynamicAdapterV2(getContext(), R.layout.item_listview_user_dynamic_v2, res.data.items, null, SocailFragment2.this);
                lv_main.setAdapter(userDynamicAdapter);
            }

            @Override
            public void loadMore(final UserDynamicsR res) {
                if (userDynamicAdapter != null) {
                    // Hands the items to the existing adapter together with the inherited itemPage
                    // and the flags captured from this loadData call.
                    userDynamicAdapter.updateView(res.data.items, itemPage, isLoadRefresh, isAdd, isDelete, 0);
                }
            }
        });
    }

    /**
     * Banner page holder: createView builds one center-cropped ImageView per page, and UpdateUI
     * loads that page's URL string into it through NetUtils, using the fragment's context.
     */
    public class NetworkImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            NetUtils.loadImage(getContext(), data, imageView);
        }
    }

    private void setActivityInfo() {
        callPostApi("get_activity_info", null, new SuccessResponse<ActivityInfoR>() {
            @Override
            public void success(ActivityInfoR res) {
            }
        }, new FaildResponse() {
            @Override
            public void faild(BaseResponse res) {

            }
        }, new ErrorResponse() {
            @Override
            public void error() {

            }
        }, ActivityInfoR.class);
    }

    private void getDiyRecommendData() {
    }
}
