/*
 * Pages through the user's collection from getMyCollection into a RecyclerView, with a
 * SmartRefreshLayout for pull-to-refresh and load-more. The page field holds the next page to
 * request: refresh resets it to 1, and load-more requests its current value. Each response is
 * appended to list, which the adapter shares, and a page-1 response first clears the list. page
 * advances only when a request completes, so a failed request leaves it unchanged and the next
 * load-more asks for the same page again.
 */
package com.norbezo.pnc.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.CollectionAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.models.UserCollection;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.views.MyMaterialHeader;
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

public class MyUserdynamicCollectionActivity1 extends BaseActivity {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * The same List instance is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<UserCollection.DataBean.ItemsBean> list;
    private CollectionAdapter adapter;
    /**
     * Starts at 1, and page 1 is the one that clears the list.
     */
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_userdynamic_collection1);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        setTextCenterTitle("我的收藏",null);
        setImgLeftBack(null);
        // The first request starts before the views and list are assigned; its callbacks run on
        // the main thread after onCreate returns, by which time all of them are set.
        getData();
        smartRefreshLayout=findViewById(R.id.srl_main);
        smartRefreshLayout.setRefreshHeader(new MyMaterialHeader(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the response replace the list instead of adding to it.
                page=1;
                getData();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getData();            }
        });
        recyclerView=findViewById(R.id.lv_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        list=new ArrayList<>();
        adapter=new CollectionAdapter(this,list);
        recyclerView.setAdapter(adapter);
    }
    void getData(){
        // The page this request asks for: a second request for the same page leaves page as the
        // first one does.
        final int p = page;
        RetrofitFactory.getInstence().API().getMyCollection(DataUtil.getSharedPreferencesString(this, "token", "token"),p).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserCollection>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserCollection collection) {
                        if (p==1){
                            // Cleared before the new items are added so a refresh shows only fresh
                            // data.
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        list.addAll(collection.getData().getItems());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                        if(p==1){
                            smartRefreshLayout.finishRefresh(false);
                        }
                        // finishLoadmore runs for every request, page 1 included; finishRefresh
                        // runs only for page 1.
                        smartRefreshLayout.finishLoadmore(false);
                    }

                    @Override
                    public void onComplete() {
                        // The same finish calls as onError, each with false, are made here on
                        // success.
                        if(p==1){
                            smartRefreshLayout.finishRefresh(false);
                        }
                        smartRefreshLayout.finishLoadmore(false);
                        // Derived from the captured p rather than incremented, e.g. a completed
                        // request for p=2 sets page to 3.
                        page = p + 1;
                    }
                });
    }
}
