/*
 * Shows social items for the category string given in the "type" argument, paged from a network
 * API into a RecyclerView. View creation and pull-to-refresh reset page to 1, and reaching the
 * bottom asks for the next page. Both paths go through getdata, where the loading flag allows one
 * request at a time. A page-1 response clears the list before adding items, while later pages
 * append. page advances only when a request completes.
 */
package com.norbezo.pnc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.SocailRecycleAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.models.FragmentSocailBean;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.views.MyMaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SocailRecycleFragment extends Fragment {
    private RecyclerView recyclerView;
    private SocailRecycleAdapter adapter;
    /**
     * Shared with the adapter, which reads it directly; each change is followed by
     * notifyDataSetChanged.
     */
    private List<FragmentSocailBean.DataBean.ItemsBean> list;
    private Context context;
    private String type;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request, counting from 1.
     */
    private int page = 1;
    // set while a page request is on its way, so a scroll meanwhile does not ask for the same page again
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_socail_recycle, container, false);
        recyclerView = view.findViewById(R.id.socail_rec);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        list = new ArrayList<>();
        adapter = new SocailRecycleAdapter(getContext(), list);
        recyclerView.setAdapter(adapter);
        // The fragment must be created with arguments holding a "type" string, which is sent as
        // the category on every request.
        type = getArguments().getString("type");
        refreshLayout = view.findViewById(R.id.refresh);
        // Built-in load-more is off; paging is driven by the scroll listener instead.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setRefreshHeader(new MyMaterialHeader(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getdata();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page once the list can no longer scroll down
                if (!recyclerView.canScrollVertically(2)) {
                    // Fires on many scroll events while at the bottom; the loading guard in
                    // getdata drops the repeats.
                    getdata();
                }
            }
        });
        // a rebuilt view starts again from the first page
        page = 1;
        getdata();

        return view;
    }

    public void getdata() {
        if (loading) {
            return;
        }
        loading = true;


        // The token comes from shared preferences. If it was never stored, "" is sent.
        RetrofitFactory.getInstence().API()


                .getSocailData(DataUtil.getSharedPreferencesString(getContext(), "token", "token"), type, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FragmentSocailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FragmentSocailBean fragmentSocailBean) {

                        // A first-page response replaces the list and jumps back to the top, so a
                        // refresh shows its results from the start.
                        if (page == 1) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                            LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            mLayoutManager.scrollToPositionWithOffset(0, 0);
                        }
                        list.addAll(fragmentSocailBean.getData().getItems());
                        adapter.notifyDataSetChanged();


                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure page is left unchanged, so the next scroll asks for the same
                        // page again.
                        loading = false;
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadmore(false);
                    }

                    @Override
                    public void onComplete() {
                        loading = false;
                        // page moves on only here, after a response has finished; for example,
                        // completing page 1 makes the next scroll ask for page 2.
                        page++;
                        // Both indicators are finished because the request may have come from
                        // either a refresh or a scroll.
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadmore(true);
                    }
                });

    }
}
