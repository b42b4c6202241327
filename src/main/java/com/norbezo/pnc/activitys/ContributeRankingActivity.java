/*
 * Shows the contribution ranking as a refreshable list built on BaseRefreshActivity. onCreate sets
 * up the refresh and loading layouts, shows the loading view and requests the first page. The
 * retry listener repeats that request with the same all-false flags. loadData posts
 * get_contribute_list without parameters and lets callListPostApi choose which callback handles
 * the reply.
 */
package com.norbezo.pnc.activitys;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.ContributeRankingAdapter;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseRefreshActivity;
import com.norbezo.pnc.models.ContibutesR;
import com.norbezo.pnc.utils.ViewUtil;

/**
 * 投稿排行榜页面
 */
public class ContributeRankingActivity extends BaseRefreshActivity {
    /**
     * Created in firstLoad; it stays null until that callback runs, which is why loadMore checks
     * it.
     */
    private ContributeRankingAdapter adapter =null;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute_ranking);
        ViewUtil.injectActivityIds(this);
        setTextCenterTitle("排行榜",null);
        setImgLeftBack(null);
        setRefreshLayout();
        setLoadingLayout(new BaseActivity.LoadFaildListener() {
            @Override
            public void loadFaild() {
                loadData(false, false, false, false);
            }
        });
        showLoading();
        loadData(false,false,false,false);
    }

    @Override
    public void loadData(boolean loadmore, final boolean isLoadRefresh, final boolean isAdd, final boolean isDelete) {
        super.loadData(loadmore, isLoadRefresh, isAdd, isDelete);
        callListPostApi("get_contribute_list", null, ContibutesR.class, loadmore, isLoadRefresh, isAdd, new BaseRefreshActivity.LoadMoreInterfaceV2<ContibutesR>() {
            @Override
            public void firstLoad(ContibutesR res) {
                adapter = new ContributeRankingAdapter(getActivityContext(), R.layout.item_contribute_ranking, res.data.items, ContributeRankingActivity.this, null);
                lv_main.setAdapter(adapter);
            }

            @Override
            public void loadMore(ContibutesR res) {
                // With no adapter there is nothing to update, so the reply is dropped; otherwise
                // the items go to updateView with the base class's itemPage and the flags given to
                // loadData.
                if (adapter != null)
                    adapter.updateView(res.data.items, itemPage, isLoadRefresh, isAdd, isDelete,0);
            }
        });
    }
}
