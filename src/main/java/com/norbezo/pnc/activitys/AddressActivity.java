/*
 * Lists the user's addresses in a RecyclerView inside a pull-to-refresh layout. Refresh, load-more
 * and the first display all call getData, which fetches the whole list again. The add button opens
 * AddAddressActivity with request code 502, and onActivityResult reloads when that screen returns
 * 502.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.RecAddressAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.models.Addres;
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

public class AddressActivity extends BaseActivity {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list object, so getData changes it in place and never replaces
     * it.
     */
    private List<Addres.DataBean.ItemsBean> list;
    private RecAddressAdapter addressAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        setTextCenterTitle("地址", null);
        setImgLeftBack(null);
        recyclerView = (RecyclerView) findViewById(R.id.lv_main);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        list = new ArrayList<Addres.DataBean.ItemsBean>();
        addressAdapter = new RecAddressAdapter(this, list);
        recyclerView.setAdapter(addressAdapter);
        smartRefreshLayout.setRefreshHeader(new MyMaterialHeader(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        // Load-more issues the same full request as refresh; no page or offset is sent.
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getData();
            }
        });
        getData();
        findViewById(R.id.add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code 502 is checked, together with the result code, in
                // onActivityResult.
                startActivityForResult(new Intent(getActivityContext(), AddAddressActivity.class), 502);
            }
        });


    }

    /**
     * The token is read from shared preferences on the calling thread. The request runs on an IO
     * thread and its callbacks run on the main thread, where the list and the refresh layout are
     * touched.
     */
    void getData() {
        RetrofitFactory.getInstence().API()
                .getaddres(DataUtil.getSharedPreferencesString(this, "token", "token"))//货取所有地址
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Addres>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Addres addres) {
                        list.clear();
                        addressAdapter.notifyDataSetChanged();
                        list.addAll(addres.getData().getItems());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both indicators are finished because the same call serves refresh and
                        // load-more, and either one may be the one running.
                        smartRefreshLayout.finishLoadmore(false);
                        smartRefreshLayout.finishRefresh(false);
                        showNetworkError();
                    }

                    @Override
                    public void onComplete() {
                        smartRefreshLayout.finishLoadmore(true);
                        smartRefreshLayout.finishRefresh(true);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the two codes, for example 502:502 after a saved address.
        showErrorLog(requestCode + ":" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 502 && resultCode == 502) {
            getData();
        }
    }
}
