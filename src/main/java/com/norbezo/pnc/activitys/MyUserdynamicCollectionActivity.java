/*
 * Lists the user's saved dynamics using the refresh, loading and paging machinery of
 * BaseRefreshActivity. loadData asks callListPostApi for "get_my_collection_list". The first
 * response builds the adapter and is kept in userDynamicCollections, and later pages go to the
 * adapter's updateView. Tapping a row opens UserDynamicCommentActivity for that entry.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.UserDynamicCollectionAdapter;
import com.norbezo.pnc.base.BaseRefreshActivity;
import com.norbezo.pnc.models.UserDynamicCollections;

public class MyUserdynamicCollectionActivity extends BaseRefreshActivity {
    private UserDynamicCollectionAdapter adapter = null;
    /**
     * The response kept by firstLoad; item clicks read the id and display name from its items list
     * by row index.
     */
    private UserDynamicCollections userDynamicCollections;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_userdynamic_collection);
        setTextCenterTitle("我的收藏", null);
        setImgLeftBack(null);
        setRefreshLayout();
        // After a failed load, the retry reruns loadData with every flag false, the same call
        // onCreate makes.
        setLoadingLayout(new LoadFaildListener() {
            @Override
            public void loadFaild() {
                loadData(false, false, false, false);
            }
        });
        showLoading();
        initActivity();
        loadData(false, false, false, false);
        // lv_main comes from BaseRefreshActivity; by this point initActivity has run.
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                Intent intent = new Intent(MyUserdynamicCollectionActivity.this,UserDynamicCommentActivity.class);
                intent.putExtra("ud_id",userDynamicCollections.data.items.get(index).userdynamic.id);
                // Prefixing with "" turns a null user_text into the string "null" rather than
                // passing null.
                intent.putExtra("showname",""+userDynamicCollections.data.items.get(index).user_text);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initActivity() {
        super.initActivity();
    }

    @Override
    public void loadData(final boolean loadmore, final boolean isLoadRefresh, final boolean isAdd, final boolean isDelete) {
        super.loadData(loadmore, isLoadRefresh, isAdd, isDelete);

        // The false flags from onCreate and the retry are passed straight through to
        // callListPostApi, which picks between firstLoad and loadMore.
        callListPostApi("get_my_collection_list", null, UserDynamicCollections.class, loadmore, isLoadRefresh, isAdd, new LoadMoreInterfaceV2<UserDynamicCollections>() {
            @Override
            public void firstLoad(UserDynamicCollections res) {

                userDynamicCollections = res;
                adapter = new UserDynamicCollectionAdapter(getActivityContext(),
                        R.layout.item_userdynamic_collection,
                        res.data.items,
                        MyUserdynamicCollectionActivity.this,
                        null);
                lv_main.setAdapter(adapter);
            }

            @Override
            public void loadMore(UserDynamicCollections res) {

                // A loadMore that arrives before any firstLoad has built the adapter is dropped.
                if (adapter != null) {
                    // itemPage comes from the base class; the trailing 0 and the three flags are
                    // handed to updateView unchanged.
                    adapter.updateView(res.data.items, itemPage, isLoadRefresh, isAdd, isDelete, 0);
                }

            }
        });
    }
}
