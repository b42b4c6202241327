/*
 * Base activity for paged lists inside a SmartRefreshLayout. Pull-to-refresh and load-more call
 * loadData, which resets or advances the page counters. callListPostApi puts size and page into
 * the request map. On success it sends the response through setLoadData to firstLoad or loadMore,
 * and turns load-more on or off depending on whether a full page came back. page is the next page
 * to fetch; itemPage names the page whose rows are refetched when isLoadRefresh is set, as in
 * onRestart. setRefreshLayout must run first, because the other methods use srl_main.
 */
package com.norbezo.pnc.base;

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

/**
 * 列表activity
 * 列表封装，公有的activity，继承自BaseActivity
 * 这样子的话，每个activity有通用的加载失败和加载成功的显示。
 */
public abstract class BaseRefreshActivity extends BaseActivity {
    // main listview，列表的话。供子Activity使用
    protected ListView lv_main = null;

    // 刷新layout，可以封装，
    protected SmartRefreshLayout srl_main = null;
    /**
     * Starts at 1 and is reset to 1 by every refresh.
     */
    protected int page = 1;
    /**
     * 首页是混合列表，因为要移除、插入和更新 --》导致；loaedata、setLoadRData出现过多代码，混乱且不利于阅读；
     * 因此需要另外一个页面仅变量，用于计算 一页的第几项；
     */
    // 仅用于BaseRefreshAdapter中，首页;
    public int itemPage = 1;

    /**
     * 初始化列表和刷新layout
     */

    public void setRefreshLayout() {
        lv_main = findViewById(R.id.lv_main);
        srl_main = findViewById(R.id.srl_main);

        srl_main.setRefreshHeader(new MyMaterialHeader(getActivityContext()));
        srl_main.setRefreshFooter(new BallPulseFooter(getActivityContext()));
        // 下拉刷新和加载
        // 各子类实现loadData方法；
        srl_main.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The arguments are loadmore, isLoadRefresh, isAdd and isDelete: a pull reloads
                // from page 1, and a load-more advances one page.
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
     * Example: after two load-mores page is 3, and a pull sets both counters back to 1. A
     * load-more with isLoadRefresh leaves both counters unchanged, so the same page can be fetched
     * again.
     */
    public void loadData(boolean loadmore, boolean isLoadRefresh, boolean isAdd, boolean isDelete) {
        if (!loadmore) {
            page = 1;
            itemPage = 1;
        } else {
            // 列表时使用，BaseRefreshActivity和BaseRefreshAdapter
            if (!isLoadRefresh) {
                page = page + 1;
                itemPage = itemPage + 1;

            }
        }
    }


    /**
     * itemCount is the size of the items just received. With PAGE_SIZE 10, for example, 7 items
     * are treated as the last page and load-more is turned off. The load-more path only ever turns
     * load-more off; only a refresh that returns a full page turns it back on.
     */
    public <T extends BaseListResponse> void setLoadData(boolean isLoadMore, int itemCount, LoadMoreInterfaceV2<T> loadMoreInterfaceV2, T res) {
        if (isLoadMore) {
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
            if (itemCount < Values.PAGE_SIZE) {
                srl_main.setEnableLoadmore(false);
            } else {
                srl_main.setEnableLoadmore(true);
            }
        }
    }

    public <T extends BaseListResponse> void callListPostApi(String url, Map<String, String> map, final Class<T> responseType,
                                                             final boolean isLoadMore, final boolean isLoadRefresh, final boolean isAdd, final LoadMoreInterfaceV2<T> loadMoreInterfaceV2) {
        if (map == null) {
            map = new HashMap<>();
        }
        // add size
        map.put("size", String.valueOf(Values.PAGE_SIZE));
        // add current page
        if (isLoadRefresh) {
            // A refetch in place asks for the itemPage page instead of page.
            map.put("page", String.valueOf(itemPage));
        } else {
            map.put("page", String.valueOf(page));
        }

        // isAdd sets itemPage back to 1 and overwrites the page entry just written, so the request
        // is for page 1 whatever isLoadRefresh chose.
        if (isAdd) {
            itemPage = 1;
            map.put("page", String.valueOf(itemPage));
        }
        NetUtilV2.callPostApi(getActivityContext(), url, map, responseType, false, null, this, null, new SuccessResponse<T>() {

            @Override
            public void success(T res) {
                // res.data and its items must be non-null here. The count passed is the size of
                // this response's items, not the size of the whole list.
                setLoadData(isLoadMore, res.data.items.size(), loadMoreInterfaceV2, res);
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

    // LoadMore时的使用接口
    public interface LoadMoreInterfaceV2<T extends BaseListResponse> {
        // 正常情况下的数据填充（首次加载和下拉刷新情况）
        void firstLoad(T res);

        // 加载更多的情况下，数据填充
        void loadMore(T res);
    }

    // 加载失败处理
    public void setLoadFaild() {
        showLoadFaild();
        srl_main.finishRefresh();
        srl_main.finishLoadmore();
    }

    // 关闭刷新和加载
    public void closeRefreshAndLoadmore() {
        // Turns off both gestures; nothing in this class turns refresh back on.
        srl_main.setEnableLoadmore(false);
        srl_main.setEnableRefresh(false);
    }


    // 当再次进入当前界面的时候，重新请求数据；
    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the activity requests the page held in itemPage again without moving either
        // counter; for example, itemPage 3 fetches page 3 again.
        loadData(true, true, false, false);
        showErrorLog("-----------生命周期onRestart---------------------");
    }



}
