/*
 * Shows the signed-in user's comments in a pull-to-refresh list, opens the commented post on tap,
 * and deletes a comment from a long-press menu. onCreate wires the views, the refresh header and
 * the refresh and load-more listeners, then builds the adapter over the shared list field.
 * loadData and delectComment each send a request carrying the saved token on an IO thread and
 * handle the reply on the main thread. There they rewrite that shared list and notify the adapter.
 * Pull-down and pull-up both call loadData, which replaces the whole list rather than adding a
 * page.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.MyCommentsAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseBean;
import com.norbezo.pnc.models.MyComments;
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
import java.util.Arrays;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

public class MyCommentsActivity extends BaseActivity {
    private RecyclerView rvMycomments;
    private MyCommentsAdapter adapter;
    private SmartRefreshLayout refresh;
    /**
     * Backing list handed to the adapter at construction; loadData and delectComment change this
     * same instance in place, so it must never be reassigned or the adapter would keep showing the
     * old one.
     */
    private List<MyComments.DataBean.ItemsBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comments);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        setTextCenterTitle("我的评论",null);
        setImgLeftBack(null);
        initView();
        // The request starts before list and adapter exist, further down; its reply is posted to
        // the main thread, so it is handled only after onCreate has returned and both have been
        // created.
        loadData();
        refresh.setRefreshHeader(new MyMaterialHeader(this));
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });

        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadData();
            }
        });


        list = new ArrayList<>();
        rvMycomments.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyCommentsAdapter(list, this);
        adapter.setItemClickLitener(new MyCommentsAdapter.OnItemClickLitener() {
            @Override
            public void onItemClickListener(View view, int p) {
                // The post's dynamictype picks the screen to open: 0 and 1 both open
                // UserDynamicCommentActivity, 3 opens VideoDitailActivity and also passes the
                // video URL, and any other value, such as 2, does nothing on tap.
                if (list.get(p).getUserdynamic().getDynamictype()==0){
                    Intent intent = new Intent(MyCommentsActivity.this,UserDynamicCommentActivity.class);
                    intent.putExtra("ud_id",list.get(p).getUserdynamic().getId());
                    intent.putExtra("showname",list.get(p).getUserdynamic().getUser().getNickname());
                    intent.putExtra("position", p          );
                    startActivity(intent);
                }else if(list.get(p).getUserdynamic().getDynamictype()==1){
                    Intent intent = new Intent(MyCommentsActivity.this,UserDynamicCommentActivity.class);
                    intent.putExtra("ud_id",list.get(p).getUserdynamic().getId());
                    intent.putExtra("showname",list.get(p).getUserdynamic().getUser().getNickname());
                    intent.putExtra("position", p          );
                    startActivity(intent);
                }else if(list.get(p).getUserdynamic().getDynamictype()==3){
                    Intent intent = new Intent(MyCommentsActivity.this,VideoDitailActivity.class);
                    intent.putExtra("ud_id",list.get(p).getUserdynamic().getId());
                    intent.putExtra("showname",list.get(p).getUserdynamic().getUser().getNickname());
                    intent.putExtra("url",list.get(p).getUserdynamic().getVideo().getUrl());
                    intent.putExtra("position", p          );
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClickListener(View view, int p) {
                // A one-item popup anchored to the pressed row; choosing 删除 sends the delete for
                // that row's comment id and passes p so the same row can be dropped once the
                // server call completes.
                PopupMenuView menuView = new PopupMenuView(MyCommentsActivity.this);
                menuView.setMenuItems(Arrays.asList(new OptionMenu("删除")));
                menuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
                    @Override
                    public boolean onOptionMenuClick(int position, OptionMenu menu) {
                        if (menu.getTitle().equals("删除")){
                            delectComment(list.get(p).getId()+"",p);
                        } 
                        return true;
                    }
                });
                menuView.setSites(0);
                menuView.show(view);
            }
        });
        
        rvMycomments.setAdapter(adapter);
    }

    private void initView() {
        rvMycomments = findViewById(R.id.rv_mycomments);
        refresh = findViewById(R.id.refresh);
    }
    /**
     * Fetches the whole comment list in one request with the token read from shared preferences;
     * the refresh and load-more spinners are closed only when the stream ends, in onComplete or
     * onError.
     */
    void loadData(){
        RetrofitFactory.getInstence().API().getMyComment(DataUtil.getSharedPreferencesString(this,"token","token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyComments>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        
                    }

                    @Override
                    public void onNext(MyComments myComments) {
                        // Clearing and refilling, rather than assigning a new list, keeps the
                        // instance the adapter holds, so notifyDataSetChanged is enough to show
                        // the new items.
                        list.clear();
                        list.addAll(myComments.getData().getItems());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both spinners are ended as failed because either gesture, pull-down or
                        // pull-up, may have started this request.
                        refresh.finishRefresh(false);
                        refresh.finishLoadmore(false);
                        showNetworkError();
                    }

                    @Override
                    public void onComplete() {
                        refresh.finishRefresh();
                        refresh.finishLoadmore();
                    }
                });
    }

    /**
     * Deletes one comment by its id as a string. The row is removed in onComplete, so it stays on
     * screen until the stream ends without error; on error a 删除失败 toast is shown and the list is
     * left as it was.
     */
    void delectComment(String id, final int p){
        RetrofitFactory.getInstence().API().delComment(DataUtil.getSharedPreferencesString(this,"token","token"),id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(MyCommentsActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        // p is the index the row had at long-press time, e.g. p 2 removes the
                        // third row and shifts the rows after it up by one.
                        list.remove(p);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
