/*
 * Shows one paged list of customization items whose kind is fixed by the "type" argument: 0 for
 * all items, 1 for designers, 2 for the user's own. initView picks the matching list, adapter and
 * loader, fetches the first page, and wires pull-to-refresh plus a scroll listener that asks for
 * the next page at the bottom. Each loader sets loading, appends the response items on the main
 * thread, then clears loading and the refresh spinner. It advances its page counter only on
 * completion. Only the list for the current type is created, so the other two stay null.
 */
package com.norbezo.pnc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.DesignerStrategy;
import com.norbezo.pnc.activitys.MyCustomizationActivity;
import com.norbezo.pnc.adapters.CustomAllAdapter;
import com.norbezo.pnc.adapters.CustomDesingerAdapter;
import com.norbezo.pnc.adapters.CustomUserAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.models.CustomAll;
import com.norbezo.pnc.models.CustomDesigner;
import com.norbezo.pnc.models.CustomUser;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.UserUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制列表页（全部/设计师/我的定制）
 */

public class CustomizationVpFragment extends Fragment{


    private RecyclerView customizationRv;
    private List<CustomAll.DataBean.ItemsBean> customList;
    private CustomAllAdapter customAllAdapter;
    private int type;
    private List<CustomUser.DataBean.ItemsBean> customUserList;
    private CustomUserAdapter customUserAdapter;
    private List<CustomDesigner.DataBean.ItemsBean> customDesignList;
    private CustomDesingerAdapter customDesingerAdapter;
    /**
     * Next page to request for each kind; each starts at 1, advances after a completed response
     * and goes back to 1 on refresh. An instance only ever touches the counter that matches its
     * type.
     */
    private int pagemy = 1;
    private int pageall = 1;
    private int pagedesign = 1;
    // set while a page request is on its way, so a scroll meanwhile does not ask for the same page again
    private boolean loading;
    private SwipeRefreshLayout refreshLayout;
    private ImageView connect;
    private TextView designStrategy,myCustom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customization_vp, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        designStrategy = (TextView) view.findViewById(R.id.design_strategy);
        myCustom = (TextView) view.findViewById(R.id.my_custom);
        customizationRv = (RecyclerView) view.findViewById(R.id.customization_rv);
        connect = (ImageView) view.findViewById(R.id.connect);
        customizationRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The arguments Bundle must exist and should hold an int "type"; without the key getInt
        // returns 0, which gives the all-items list.
        type = getArguments().getInt("type");
        // a rebuilt view starts again from the first page
        pageall = pagemy = pagedesign = 1;

        // A type other than 0, 1 or 2 leaves every list and adapter null and fetches nothing; the
        // refresh and scroll handlers below then match no branch, so they never touch those nulls.
        if (type == 0){
            customList = new ArrayList<>();
            customAllAdapter = new CustomAllAdapter(getActivity(),customList);
            customizationRv.setAdapter(customAllAdapter);
            getAllData();
        } else if (type == 1){
            designStrategy.setVisibility(View.VISIBLE);
            connect.setVisibility(View.VISIBLE);
            customDesignList = new ArrayList<>();
            customDesingerAdapter = new CustomDesingerAdapter(getActivity(),customDesignList);
            customizationRv.setAdapter(customDesingerAdapter);
            getDesignerData();
        } else if (type == 2){
            myCustom.setVisibility(View.VISIBLE);
            customUserList = new ArrayList<>();
            customUserAdapter = new CustomUserAdapter(getActivity(),customUserList);
            customizationRv.setAdapter(customUserAdapter);
            getMyData();
        }

        //设计方略
        designStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.startActivityForLogin(getActivity(), new Intent(getActivity(), DesignerStrategy.class));
            }
        });

        //我要定制
        myCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.startActivityForLogin(getActivity(), new Intent(getActivity(), MyCustomizationActivity.class));
            }
        });

        refreshLayout = view.findViewById(R.id.refresh);
        // Refresh clears the list and resets the page to 1 before fetching, so the new first page
        // replaces the old rows instead of being appended after them.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (type == 0){
                    pageall = 1;
                    customList.clear();
                    getAllData();
                }else if (type == 1){
                    customDesignList.clear();
                    pagedesign = 1;
                    getDesignerData();
                }else if (type == 2){
                    pagemy = 1;
                    customUserList.clear();
                    getMyData();
                }
            }
        });

        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a private chat through RongIM with the fixed target id "7" and a fixed
                // title string.
                RongIM.getInstance().startPrivateChat(getActivity(), "7", "珠宝定制工厂");
            }
        });

        //滑动到底部加载数据
        customizationRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A positive argument to canScrollVertically asks whether the list can still move
                // down, so false means the bottom has been reached.
                if (!recyclerView.canScrollVertically(2) && !loading){
                    // More pages are requested only once the list holds at least 10 items. For
                    // example, a first page of 6 items never triggers a second request, while a
                    // first page of 10 does when the bottom is reached.
                    if (type == 0 && customList.size() >= 10){
                        getAllData();
                    }else if (type == 1 && customDesignList.size() >= 10){
                        getDesignerData();
                    }else if (type == 2 && customUserList.size() >= 10){
                        getMyData();
                    }
                }
            }
        });
    }

    //全部条目接口
    void getAllData(){
        // Requests page pageall of all items on an io thread and handles the reply on the main
        // thread. The counter moves only in onComplete, so with pageall at 3 a successful call
        // appends page 3 and leaves 4 for the next bottom scroll.
        loading = true;
        RetrofitFactory.getInstence().API().getCustomAll(pageall).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CustomAll>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomAll value) {
                // Appends rather than replaces, relying on onRefresh to clear the list first;
                // notifyDataSetChanged then redraws every row.
                customList.addAll(value.getData().getItems());
                customAllAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the spinner and loading flag are reset but pageall is kept, so the
                // next bottom scroll asks for the same page again.
                loading = false;
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onComplete() {
                loading = false;
                refreshLayout.setRefreshing(false);
                pageall++;
            }
        });
    }

    //我的定制接口
    void getMyData(){
        // Same flow as getAllData but for the user's own items, sending the stored token together
        // with page pagemy.
        loading = true;
        // The token comes from shared preferences under "token", with "" returned when
        // nothing is stored.
        RetrofitFactory.getInstence().API()
                .getCustomMy(DataUtil.getSharedPreferencesString(getActivity(),"token","token"), pagemy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomUser>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomUser value) {
                // Adds the returned items after those already shown; a null data object or items
                // list from the server makes this throw NullPointerException.
                customUserList.addAll(value.getData().getItems());
                customUserAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onComplete() {
                loading = false;
                refreshLayout.setRefreshing(false);
                pagemy++;
            }
        });
    }

    //设计师定制接口
    void getDesignerData(){
        // Same flow for designer items, sending the token read the same way as in getMyData
        // together with page pagedesign.
        loading = true;

        RetrofitFactory.getInstence().API()
                .getCustomDesign(DataUtil.getSharedPreferencesString(getActivity(),"token","token"), pagedesign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomDesigner>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CustomDesigner value) {
                        customDesignList.addAll(value.getData().getItems());
                        customDesingerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        pagedesign++;
                    }
                });
    }
}
