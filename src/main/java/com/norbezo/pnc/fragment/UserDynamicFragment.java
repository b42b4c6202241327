/*
 * Shows the data for one user dynamic (ud_id) in one of two modes chosen by the "type" argument:
 * type 0 is a paged comment board, and any other type shows an info panel plus an evaluation list.
 * onCreateView finds the views, reads the arguments, sets up the RecyclerView and refresh layout,
 * and then requests the first comment page. Requests go through RetrofitFactory on the io
 * scheduler, and results are applied on the main thread. Pull-to-refresh and load-more share the
 * page counter, the comment list and the llInfo container. In both modes loadData also fills the
 * money label and the info images.
 */
package com.norbezo.pnc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.PicViewerActivity;
import com.norbezo.pnc.activitys.UserDynamicCommentActivity1;
import com.norbezo.pnc.adapters.CommentsAdapter;
import com.norbezo.pnc.adapters.UserDynamicEvaluateAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.models.InfoItem;
import com.norbezo.pnc.models.UserDynamicComment;
import com.norbezo.pnc.models.UserDynamicCommentsR;
import com.norbezo.pnc.models.UserDynamicEvaluate;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.views.MyMaterialHeader;
import com.norbezo.pnc.views.RoundImageView;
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

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public class UserDynamicFragment extends Fragment {

    private LinearLayout llInfoAll;
    private LinearLayout llInfo;
    private TextView tvMoney;
    private RecyclerView recyclerView;
    private SmartRefreshLayout layout;
    /**
     * Next comment page to request; refreshData resets it to 1 and a successful onComplete
     * advances it.
     */
    private int page = 1;
    /**
     * Backing list for CommentsAdapter; it is created in onCreateView before initRv hands it to
     * the adapter.
     */
    private List<UserDynamicComment> listMessage;
    private CommentsAdapter adapterComments;
    private int ud_id;
    private TextView tvEvaluate;
    private TextView tvmoneyreward;

    private List<UserDynamicEvaluate.DataBean.ItemsBean> listEvaluate;
    private UserDynamicEvaluateAdapter adapterEvaluate;

    private int type;//0--留言板
    /**
     * Built only when type is 0, so every use in loadData is guarded by the same type check.
     */
    private StatusLayoutManager statusLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_dynamic, container, false);
        listMessage = new ArrayList<>();
        // Order matters: initView finds the views that initInfo toggles, and initInfo sets type,
        // which initRv reads to pick the adapter.
        initView(view);
        initInfo();
        initRv();
        loadData();
        // setSpan throws IndexOutOfBoundsException if the layout's text is shorter than 12
        // characters, so that text must stay at least that long.
        doSpannableTextView();
        return view;
    }

    private void initView(View view) {

        llInfoAll = (LinearLayout) view.findViewById(R.id.ll_info_all);
        llInfo = (LinearLayout) view.findViewById(R.id.ll_info);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        layout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        tvEvaluate = (TextView) view.findViewById(R.id.evaluate_text);
        tvmoneyreward = (TextView) view.findViewById(R.id.moneyreward);
    }

    private void doSpannableTextView() {
        Spannable span = new SpannableString(tvmoneyreward.getText());
        // Characters 4 to 11 (the end index 12 is exclusive) turn gray, and the next line sets
        // them to 30 pixels.
        span.setSpan(new ForegroundColorSpan(Color.GRAY), 4, 12, 0);
        span.setSpan(new AbsoluteSizeSpan(30), 4, 12, 0);
        tvmoneyreward.setText(span);
    }

    private void initInfo() {
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 for a missing key, so a fragment created without "type" falls
        // into comment-board mode; getArguments itself must not be null.
        type = bundle.getInt("type");
        ud_id = bundle.getInt("ud_id");

        if (type == 0) {
            llInfoAll.setVisibility(View.GONE);
        } else {
            llInfoAll.setVisibility(View.VISIBLE);
        }
    }

    private void initRv() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        if (type == 0) {
            adapterComments = new CommentsAdapter(listMessage, getActivity());
            recyclerView.setAdapter(adapterComments);
        } else {
            // The evaluation list is fetched once here; pull-to-refresh and load-more only ever
            // call the comment loaders.
            listEvaluate = new ArrayList<>();
            adapterEvaluate = new UserDynamicEvaluateAdapter(getActivity(), listEvaluate);
            recyclerView.setAdapter(adapterEvaluate);
            loadEvaluateData();
        }

        layout.setRefreshHeader(new MyMaterialHeader(getActivity()));
        layout.setEnableRefresh(true);
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        layout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadData();
            }
        });

        if (type == 0) {
            // The empty-view button forwards to the host activity's message view, so in type 0 the
            // host must be a UserDynamicCommentActivity1 or the cast throws.
            statusLayoutManager = new StatusLayoutManager.Builder(recyclerView)
                    .setEmptyLayout(R.layout.empty_view)
                    .setEmptyClickViewID(R.id.btn_comments)
                    .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                        @Override
                        public void onEmptyChildClick(View view) {
                            ((UserDynamicCommentActivity1) getActivity()).message.callOnClick();
                        }

                        @Override
                        public void onErrorChildClick(View view) {
                        }

                        @Override
                        public void onCustomerChildClick(View view) {

                        }
                    }).build();
        }

    }

    /**
     * Resetting page to 1 makes onNext clear the old comments and info views before it adds the
     * new ones.
     */
    public void refreshData() {
        page = 1;
        loadData();
    }


    /**
     * Requests comments for ud_id (sent as a string) at the current page. page changes only in
     * onComplete, so a failed request leaves it unchanged and the next load asks for the same page
     * again.
     */
    public void loadData() {
        RetrofitFactory.getInstence()
                .API()
                .getUserDynamicComment(ud_id + "", page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserDynamicCommentsR>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserDynamicCommentsR r) {
                        // A first page replaces the previous content, so a refresh does not append
                        // duplicates or stack a second copy of the info images.
                        if (page == 1) {
                            listMessage.clear();
                            llInfo.removeAllViews();
                        }

                        listMessage.addAll(r.data.items);
                        // The check runs after appending, so the empty layout appears only when
                        // the list is still empty, for example when page 1 returned no items.
                        if (listMessage.isEmpty()) {
                            if (type == 0) {
                                statusLayoutManager.showEmptyLayout();
                            }
                        } else {
                            if (type == 0) {
                                statusLayoutManager.showSuccessLayout();
                                adapterComments.notifyDataSetChanged();
                            }
                        }
                        tvMoney.setText("￥" + r.data.userdynamic.money);
                        // Load-more is turned off when the server reports a total of 0, and
                        // nothing in this class turns it back on.
                        if (r.data.total == 0)
                            layout.setEnableLoadmore(false);

                        List<InfoItem> infoarray = r.data.userdynamic.infoarray;
                        // Info thumbnails are built only from the first page's response. Tapping
                        // one opens PicViewerActivity with a one-element URL list at position 0.
                        if (page == 1) {
                            for (final InfoItem infoItem : infoarray) {
                                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_info1, null);
                                TextView tv = (TextView) inflate.findViewById(R.id.item_info_tv);
                                tv.setText(infoItem.name);
                                RoundImageView imageView = (RoundImageView) inflate.findViewById(R.id.item_info_img);
                                NetUtils.loadImage(getActivity(), infoItem.getFullThumbUrl(), imageView);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), PicViewerActivity.class);
                                        ArrayList<String> urls = new ArrayList<>();
                                        urls.add(infoItem.getFullThumbUrl());
                                        intent.putStringArrayListExtra("urls", urls);
                                        intent.putExtra("position", 0);
                                        startActivity(intent);
                                    }
                                });
                                llInfo.addView(inflate);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passing false marks the refresh or load as failed.
                        layout.finishLoadmore(false);
                        layout.finishRefresh(false);
                    }

                    @Override
                    public void onComplete() {
                        // Advances only after success: once page 1 completes, the next load-more
                        // requests page 2.
                        page++;
                        layout.finishLoadmore();
                        layout.finishRefresh();
                    }
                });
    }

    /**
     * Makes a single unpaged request that sets the evaluation label to the server's total inside
     * full-width parentheses, then appends every returned item to listEvaluate.
     */
    private void loadEvaluateData() {
        RetrofitFactory.getInstence()
                .API()
                .getUserDynamicEvaluate(ud_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserDynamicEvaluate>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserDynamicEvaluate evaluate) {
                        tvEvaluate.setText("评价（" + evaluate.getData().getTotal() + "）");
                        if (evaluate.getData().getTotal() == 0) {
                            layout.setEnableLoadmore(false);
                        }
                        listEvaluate.addAll(evaluate.getData().getItems());
                        adapterEvaluate.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Stops both indicators, since a pull-to-refresh in this mode may still be
                        // spinning.
                        layout.finishLoadmore();
                        layout.finishRefresh();
                    }
                });
    }
}
