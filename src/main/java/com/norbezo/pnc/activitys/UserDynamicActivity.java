/*
 * Shows the user's dynamics list loaded from "get_userdynamic_list", with a header button that
 * opens a small popup menu. initActivity binds lv_main and the right header icon before the first
 * load. The adapter built by firstLoad needs lv_main, and the popup needs the icon as its anchor.
 * The popup is built once and reused on every tap, and any touch the activity itself receives
 * closes it while it is open.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.UserDynamicAdapter;
import com.norbezo.pnc.base.BaseRefreshActivity;
import com.norbezo.pnc.models.UserDynamicsR;

public class UserDynamicActivity extends BaseRefreshActivity {
    private UserDynamicAdapter userDynamicAdapter = null;
    private ImageView iv_right = null;
    private PopupWindow popupWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dynamic);

        setTextCenterTitle("动态", null);
        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setLoadingLayout(new LoadFaildListener() {
            @Override
            public void loadFaild() {
                // On a load failure, this screen retries by calling loadData again from the first
                // page.
                loadData(false, false, false, false);
            }
        });

        setRefreshLayout();
        // This must run before loadData and before any popup is shown, because firstLoad sets the
        // adapter on lv_main and setPopupWindow anchors to iv_right.
        initActivity();
        setImgRightListener(R.mipmap.social_find_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopupWindow();
            }
        });

        loadData(false, false, false, false);
    }

    @Override
    public void initActivity() {
        lv_main = findViewById(R.id.lv_main);
        iv_right = findViewById(R.id.iv_actionbar_right);
    }

    @Override
    public void loadData(boolean loadmore, boolean isLoadRefresh, boolean isAdd, boolean isDelete) {
        super.loadData(loadmore, isLoadRefresh, isAdd, isDelete);
        callListPostApi("get_userdynamic_list", null, UserDynamicsR.class, loadmore, isLoadRefresh, isAdd, new LoadMoreInterfaceV2<UserDynamicsR>() {
            @Override
            public void firstLoad(UserDynamicsR res) {
                userDynamicAdapter = new UserDynamicAdapter(getActivityContext(),
                        R.layout.item_listview_user_dynamic, res.data.items, UserDynamicActivity.this, null);
                lv_main.setAdapter(userDynamicAdapter);
            }

            @Override
            public void loadMore(UserDynamicsR res) {
                // Later pages are applied only once firstLoad has created the adapter.
                if (userDynamicAdapter != null) {
                    userDynamicAdapter.updateView(res.data.items, itemPage, isLoadRefresh, isAdd, isDelete, 0);
                }
            }
        });
    }

    private void setPopupWindow() {
        // The content view and its three listeners are created only on the first tap. The
        // listeners read the popupWindow field when clicked, and by then it has already been
        // assigned below.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window, null);
            // The album and take-photo entries only show a toast and close the popup; only the
            // third entry opens another screen.
            contentView.findViewById(R.id.ll_album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLongToast("功能正在开发中，请等待哦...");
                    popupWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.ll_takephoto).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLongToast("功能正在开发中，请等待哦");
                    popupWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.ll_twitter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(UserDynamicActivity.this, SendTwitterActivity.class));
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(this);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // These settings run on every show, so they also apply to the popup built on an earlier
        // tap.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it on
        // platform versions that need one for that.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup drops down under the right header icon, shifted 20 pixels down.
        popupWindow.showAsDropDown(iv_right, 0, 20);
        popupWindow.update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches not consumed by a child view reach this method, so tapping an empty area of
        // the screen closes an open popup before normal handling continues.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        return super.onTouchEvent(event);
    }
}
