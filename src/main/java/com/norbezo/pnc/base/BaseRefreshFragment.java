/*
 * Fragment counterpart of the activity's paging, with the same page and itemPage counters and the
 * same handling of results. Views are found inside the root view passed to setRefreshLayout.
 * callListPostApi here takes no isAdd flag. When the fragment is shown again after being hidden,
 * it requests its itemPage page again. setRefreshLayout must run before any method that touches
 * srl_main.
 */
package com.norbezo.pnc.base;

import android.view.View;
import android.widget.ListView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtilV2;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.views.MyMaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

// 列表封装
public class BaseRefreshFragment extends BaseFragment {
    // main listview，列表的话。
    protected ListView lv_main = null;
    // 刷新layout，可以封装，
    protected SmartRefreshLayout srl_main = null;
    // page，与列表分页有关
    protected int page = 1;

    // 仅用于 BaseRefreshAdapter中的dataList[index]的index更新；与page无关
    public int itemPage = 1;

    /**
     * view must contain lv_main and srl_main. The header and footer are built with getContext(),
     * so call this only while the fragment is attached.
     */
    public void setRefreshLayout(View view) {
        lv_main = view.findViewById(R.id.lv_main);
        srl_main = view.findViewById(R.id.srl_main);

        srl_main.setRefreshHeader(new MyMaterialHeader(getContext()));
        srl_main.setRefreshFooter(new BallPulseFooter(getContext()));

        // 设置下拉刷新 or 加载更多的监听
        srl_main.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(false, false, false, false);
            }
        });

        srl_main.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadData(true, false, false, false);
            }
        });
    }

    /**
     * 需要子类重写，完成网络请求
     *
     * @param loadmore
     * @param isLoadRefresh
     * @param isAdd
     * @param isDelete
     */
    public void loadData(boolean loadmore, boolean isLoadRefresh, boolean isAdd, boolean isDelete) {
        // A pull sets both counters to 1, and a load-more adds 1 to each. A load-more with
        // isLoadRefresh leaves both unchanged, so the itemPage page is fetched again. An override
        // that skips this call leaves the counters where they were.
        if (!loadmore) {
            page = 1;
            itemPage = 1;
        } else {
            // 列表时使用，BaseRefreshAdapter和BaseRefreshFragment
            if (!isLoadRefresh) {
                page = page + 1;
                itemPage = itemPage + 1;
            }
        }
    }


    // 刷新或者更多，数据赋值填充
    public <T extends BaseListResponse> void setLoadData(boolean isLoadMore, int itemCount, BaseRefreshActivity.LoadMoreInterfaceV2<T> loadMoreInterfaceV2, T res) {
        if (isLoadMore) {
            // With PAGE_SIZE 10, a page of 7 items is taken as the last one and load-more is
            // turned off, while a full page of 10 leaves it on.
            if (itemCount < Values.PAGE_SIZE) {
                srl_main.finishLoadmore();
                srl_main.setEnableLoadmore(false);
            } else {
                srl_main.finishLoadmore();
            }
            loadMoreInterfaceV2.loadMore(res);
        } else {
            srl_main.finishRefresh();
            loadMoreInterfaceV2.firstLoad(res);

            // Only this refresh path can turn load-more back on after a short page turned it off.
            if (itemCount < Values.PAGE_SIZE) {
                srl_main.setEnableLoadmore(false);
            } else {
                srl_main.setEnableLoadmore(true);
            }
        }
    }

    /**
     * 请求方法的封装，根据isLoadRefresh来确定请求page还是itemPage对应的页；
     * 请求成功的话，然后根据isLoadMore来处理结果；
     * @param url
     * @param map
     * @param type
     * @param isLoadMore 判断是否是刷新或者加载
     * @param isLoadRefresh
     * @param loadMoreInterfaceV2:根据请求情况，不同时刻的结果处理
     */
    public <T extends BaseListResponse> void callListPostApi(String url, Map<String, String> map, final Class<T> type,
                                                             final boolean isLoadMore, final boolean isLoadRefresh, final BaseRefreshActivity.LoadMoreInterfaceV2<T> loadMoreInterfaceV2) {
        // A null map is replaced by a new one. A non-null map is changed in place, and any size or
        // page entry the caller put in it is overwritten.
        if (map == null) {
            map = new HashMap<>();
        }

        // add size
        map.put("size", String.valueOf(Values.PAGE_SIZE));
        // add current page
        if (isLoadRefresh) {
            map.put("page", String.valueOf(itemPage));
        } else {
            map.put("page", String.valueOf(page));
        }

        NetUtilV2.callPostApi(getContext(), url, map, type, false, null, null, this, new SuccessResponse<T>() {
            @Override
            public void success(T res) {
                //判断请求是否是刷新或者加载更多
                setLoadData(isLoadMore, res.data.items.size(), loadMoreInterfaceV2, res);
                // Runs after setLoadData, so the main panel appears only once firstLoad or
                // loadMore has received the data.
                showLoadSuccess();
            }
        }, new FaildResponse<T>() {
            @Override
            public void faild(T res) {
                // Failure and error are handled the same way: a failed load-more steps page and
                // itemPage back to the last page shown, then the failed panel shows and the refresh
                // and load-more animations finish.
                if (isLoadMore && !isLoadRefresh) {
                    page = page - 1;
                    itemPage = itemPage - 1;
                }
                setLoadFaild();
            }
        }, new ErrorResponse() {
            @Override
            public void error() {
                if (isLoadMore && !isLoadRefresh) {
                    page = page - 1;
                    itemPage = itemPage - 1;
                }
                setLoadFaild();
            }
        });
    }

    // 请求失败封装；
    public void setLoadFaild() {
        showLoadFaild();
        // Calling both finish methods ends whichever refresh or load-more was in progress.
        srl_main.finishRefresh();
        srl_main.finishLoadmore();
    }

    /**
     * fragment重新显示时，刷新itemPage对应页的数据；
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Hiding the fragment does nothing; showing it again requests the itemPage page
            // without moving the counters.
            loadData(true, true, false, false);
        }
    }


}
