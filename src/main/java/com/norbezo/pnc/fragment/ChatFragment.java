/*
 * A home-tab fragment that reuses the activity_chat layout, titles it 聊天 and puts an add icon on
 * the right of the header.
 */
package com.norbezo.pnc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.FellowAndFriendActivity;
import com.norbezo.pnc.base.BaseFragment;
import com.norbezo.pnc.utils.UserUtils;

/**
 * The chat list as a home tab: ChatActivity's layout and header, without its back button.
 */
public class ChatFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.activity_chat, container, false);
        setTextCenterTitle(view, "聊天", null);
        setImgRightListener(view, R.drawable.rc_ext_tab_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add icon goes through UserUtils.startActivityForLogin with an intent for
                // FellowAndFriendActivity rather than starting that activity directly.
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), FellowAndFriendActivity.class));
            }
        });
        return view;
    }
}
