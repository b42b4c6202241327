/*
 * Shows one of three user lists (followed users, fans or friends) in a single RecyclerView, chosen
 * by the integer "type" argument: 0, 1 or 2. init binds the view, builds an empty list and its
 * adapter for that type, then starts the matching fetch. Each fetch runs on an io thread and
 * delivers on the main thread, where it appends all returned items to that type's list and
 * notifies its adapter. Only the fields for the chosen type are created, so the other two lists
 * and adapters stay null. Any other type value leaves the RecyclerView without an adapter and
 * makes no request.
 */
package com.norbezo.pnc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.MeFansAdapter;
import com.norbezo.pnc.adapters.MeFellowAdapter;
import com.norbezo.pnc.adapters.MeFriendAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.models.Fans;
import com.norbezo.pnc.models.Fellow;
import com.norbezo.pnc.models.Friends;
import com.norbezo.pnc.utils.DataUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FellowAndFriendFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Set once in init from the arguments; it decides which of the three list and adapter pairs is
     * live for this fragment's lifetime.
     */
    private int type;
    private List<Fans.DataBean.ItemsBean> meFansList;
    private List<Fellow.DataBean.ItemsBean> meFellowList;
    private List<Friends.DataBean.ItemsBean> meFriendsList;
    private MeFellowAdapter meFellowAdapter;
    private MeFansAdapter meFansAdapter;
    private MeFriendAdapter meFriendAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fellow_and_friend, container, false);
        init(view);
        return view;
    }

    /**
     * getArguments() must be non-null here. Bundle.getInt returns 0 when "type" is absent, so a
     * fragment created without that key shows the followed-users list.
     */
    private void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        type = getArguments().getInt("type");
        if (type == 0) {
            // The list and adapter must exist before the fetch starts, because onNext appends into
            // this list and then notifies this adapter.
            meFellowList = new ArrayList<>();
            meFellowAdapter = new MeFellowAdapter(getActivity(), meFellowList);
            recyclerView.setAdapter(meFellowAdapter);
            getMeFellowData();
        } else if (type == 1) {
            meFansList = new ArrayList<>();
            meFansAdapter = new MeFansAdapter(getActivity(), meFansList);
            recyclerView.setAdapter(meFansAdapter);
            getFansData();
        } else if (type == 2) {
            meFriendsList = new ArrayList<>();
            meFriendAdapter = new MeFriendAdapter(getActivity(), meFriendsList);
            recyclerView.setAdapter(meFriendAdapter);
            getMeFriendsData();
        }
    }

    void getMeFellowData() {
        // The token reads as "" when none is stored. Results arrive on the
        // main thread because onNext touches the adapter. Errors are dropped, and the list stays
        // empty.
        RetrofitFactory.getInstence().API()
                .getmyfellow(DataUtil.getSharedPreferencesString(getContext(), "token", "token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Fellow>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Fellow fellow) {
                        // Items are appended, not replaced, so calling this method again adds to
                        // whatever is already shown.
                        meFellowList.addAll(fellow.getData().getItems());
                        meFellowAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same pipeline as getMeFellowData, for type 1. It must run only after init has created
     * meFansList and meFansAdapter, because onNext writes into both.
     */
    void getFansData() {
        RetrofitFactory.getInstence().API()
                .getfans(DataUtil.getSharedPreferencesString(getContext(), "token", "token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Fans>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Fans fans) {
                        meFansList.addAll(fans.getData().getItems());
                        meFansAdapter.notifyDataSetChanged();
                    }

                    // Failures are ignored: no message is shown and the fans list keeps its
                    // current contents.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Friends variant for type 2. It depends on meFriendsList and meFriendAdapter having been
     * created in init.
     */
    private void getMeFriendsData() {
        RetrofitFactory.getInstence().API()
                .getmfriends(DataUtil.getSharedPreferencesString(getContext(), "token", "token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Friends>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Friends friends) {
                        // Appends the friend items and refreshes the adapter on the main thread,
                        // as the observeOn above arranges.
                        meFriendsList.addAll(friends.getData().getItems());
                        meFriendAdapter.notifyDataSetChanged();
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
