/*
 * Shows the results for the term passed in the "word" extra. onCreate connects the RecyclerView to
 * a SocailRecycleAdapter over an empty list, and then getData requests a search. The network call
 * runs on the io scheduler and the response arrives on the main thread, where its items are
 * appended and the adapter is notified.
 */
package com.norbezo.pnc.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.SocailRecycleAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.models.FragmentSocailBean;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.kcode.lib.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchSecondActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private List<FragmentSocailBean.DataBean.ItemsBean> list;
    private SocailRecycleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_second);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTextCenterTitle("搜索结果",null);
        recyclerView = findViewById(R.id.search_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this same list instance, so appending to it in onNext is what fills the
        // screen.
        list = new ArrayList<>();
        adapter = new SocailRecycleAdapter(this, list);
        recyclerView.setAdapter(adapter);
        getData(getIntent().getStringExtra("word"));
    }

    void getData(String word) {
        // Observing on the main thread is what lets onNext touch the adapter and show a toast.
        RetrofitFactory.getInstence().API().search(word).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FragmentSocailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FragmentSocailBean fragmentSocailBean) {
                        // getData runs once per activity, so the list is empty before this call
                        // and afterwards holds only this response's items.
                        list.addAll(fragmentSocailBean.getData().getItems());
                        adapter.notifyDataSetChanged();
                        // Empty here means the response carried no items, and the toast asks the
                        // user to try another word.
                        if (list.isEmpty()) {
                            ToastUtils.show(SearchSecondActivity.this, "没有找到相关内容，换个词试试吧");
                        }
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
