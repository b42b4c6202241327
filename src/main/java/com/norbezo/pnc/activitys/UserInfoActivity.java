/*
 * Shows one user's profile header above a paged list of that user's dynamics, with a follow button
 * that toggles between follow and unfollow. onCreate sets up the base layout and inflates the
 * header. It injects the header's views and adds the header to the list. It then reads uid from
 * the intent, makes a first guess at is_me and calls loadData. loadData sends two separate
 * requests: the profile reply fills the header and picks the follow state, and the list reply
 * builds the adapter on the first page and feeds later pages to it. setFellowed and setUnFellow
 * each bind the button to the opposite request, and each success hands control to the other.
 */
package com.norbezo.pnc.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.UserDynamicAdapter;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseRefreshActivity;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.models.User;
import com.norbezo.pnc.models.UserDynamicsR;
import com.norbezo.pnc.models.UserR;
import com.norbezo.pnc.network.Contants;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.UserUtils;
import com.norbezo.pnc.utils.ViewUtil;

import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseRefreshActivity {

    @ViewUtil.ViewIdInject(R.id.iv_headericon)
    private ImageView iv_headericon;

    @ViewUtil.ViewIdInject(R.id.tv_nickname)
    private TextView tv_nickname;

    @ViewUtil.ViewIdInject(R.id.tv_uid)
    private TextView tv_uid;

    @ViewUtil.ViewIdInject(R.id.tv_fellow_count)
    private TextView tv_fellow_count;

    @ViewUtil.ViewIdInject(R.id.tv_fans_count)
    private TextView tv_fans_count;

    @ViewUtil.ViewIdInject(R.id.tv_userdynamic_count)
    private TextView tv_userdynamic_count;

    @ViewUtil.ViewIdInject(R.id.tv_sign)
    private TextView tv_sign;

    @ViewUtil.ViewIdInject(R.id.iv_headerbg)
    private ImageView iv_headerbg;

    @ViewUtil.ViewIdInject(R.id.tv_about_birthday)
    private TextView tv_about_birthday;

    @ViewUtil.ViewIdInject(R.id.tv_about_city)
    private TextView tv_about_city;

    @ViewUtil.ViewIdInject(R.id.tv_createdate)
    private TextView tv_createdate;

    @ViewUtil.ViewIdInject(R.id.iv_fellow)
    private ImageView iv_fellow;

    /**
     * Stays null until firstLoad builds it from the first page of dynamics; loadMore checks for
     * null before using it.
     */
    private UserDynamicAdapter adapter = null;

    /**
     * Taken from the "uid" intent extra, 0 if absent; sent as "uid" in both the profile and the
     * list request.
     */
    private int uid = 0;

    /**
     * Passed into the adapter when the first page of dynamics arrives. firstLoad reads whatever
     * value this field holds at that moment: the profile's answer, or before it arrives whether
     * uid is the logged-in user's.
     */
    private boolean is_me;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meinfo);

        StatusBarUtils.setColor(this,Color.parseColor("#F9DB61"));

        setImgLeftBack(null);
        setTextCenterTitle(getIntent().getStringExtra("nickname") + "个人信息",null);
        // Retrying after a failed load calls loadData with all flags false, the same call onCreate
        // makes for the first load.
        setLoadingLayout(new LoadFaildListener() {
            @Override
            public void loadFaild() {
                loadData(false,false,false,false);
            }
        });
        setRefreshLayout();

        showLoading();

        // The header is inflated with no parent, and injectActivityIds is given this view so the
        // annotated header fields resolve against it; this must happen before any callback calls
        // setText on them.
        View hearerView = LayoutInflater.from(getActivityContext()).inflate(R.layout.include_me_info,null);
        ViewUtil.injectActivityIds(this,hearerView);
        // The header is added here, before firstLoad calls setAdapter, which older ListView
        // versions require for header views.
        initActivity(hearerView);
        uid = getIntent().getIntExtra("uid",0);
        // Compares the decimal text of uid with the uid stored in the token file, e.g. uid 42
        // matches "42"; the profile reply later overwrites this guess.
        is_me = String.valueOf(uid).equals(UserUtils.getTokenFile(getActivityContext()).uid);

        loadData(false,false,false,false);
    }

    /**
     * Only delegates to the base class; the private overload below, taking the header view, is a
     * separate method.
     */
    @Override
    public void initActivity() {
        super.initActivity();
    }

    private void initActivity(View headerView){
        lv_main.addHeaderView(headerView);
    }

    @Override
    public void loadData(boolean loadmore, final boolean isLoadRefresh, final boolean isAdd, final boolean isDelete) {
        super.loadData(loadmore, isLoadRefresh, isAdd, isDelete);
        // page is read after the super call, so any paging state that call updates is what gets
        // sent; the same map serves both requests.
        Map<String,String> map = new HashMap<>();
        map.put("uid",String.valueOf(uid));
        map.put("page",String.valueOf(page));

        callPostApi("get_user_info", map, new SuccessResponse<UserR>() {
            @Override
            public void success(UserR res) {
                NetUtils.loadHeaderIconImage(getActivityContext(),res.data.getSmallIconUrl(),iv_headericon);
                tv_nickname.setText(res.data.nickname);
                tv_uid.setText("ID:" + res.data.uid);
                tv_fellow_count.setText(String.valueOf(res.data.fellowcount));
                tv_fans_count.setText(String.valueOf(res.data.fanscount));
                tv_userdynamic_count.setText(String.valueOf(res.data.userdynamiccount));
                tv_sign.setText(res.data.sign);
                Glide.with(getActivityContext()).load(res.data.background).asBitmap().dontAnimate().placeholder(R.mipmap.pic_test).error(R.mipmap.pic_test).into(iv_headerbg);
                // Joins the birthday period, gender and month-day with commas and appends a fixed
                // suffix.
                tv_about_birthday.setText(res.data.about_birthday_period + "," + res.data.gender + "," + res.data.about_birthday_md + "出生");
                tv_about_city.setText("现居住地 " + res.data.city);
                tv_createdate.setText(res.data.created_text);

                is_me = res.data.is_me;

                // Hides the follow button on the user's own profile or when nobody is logged in;
                // nothing here shows it again, so a later refresh cannot bring it back.
                if(res.data.is_me || !Contants.isLogined(getActivityContext())){
                    iv_fellow.setVisibility(View.GONE);
                }

                // The state is chosen from is_fellow, and the id passed on is data.id rather than
                // the uid used for the lookup.
                if(res.data.is_fellow){
                    setFellowed(res.data.id);
                }else{
                    setUnFellow(res.data.id);
                }
            }
        }, new FaildResponse() {
            @Override
            public void faild(BaseResponse res) {
                setLoadFaild();
            }
        }, new ErrorResponse() {
            @Override
            public void error() {
                setLoadFaild();
            }
        }, UserR.class);


        // The base class uses the flags to decide whether the reply goes to firstLoad, which
        // replaces the adapter, or to loadMore, which updates the existing one.
        callListPostApi("get_user_userdynamic",map,UserDynamicsR.class,loadmore,isLoadRefresh,isAdd,new BaseRefreshActivity.LoadMoreInterfaceV2<UserDynamicsR>() {
            @Override
            public void firstLoad(UserDynamicsR res) {
                adapter = new UserDynamicAdapter(getActivityContext(),R.layout.item_listview_user_dynamic,res.data.items,UserInfoActivity.this,is_me,null);
                lv_main.setAdapter(adapter);
            }

            @Override
            public void loadMore(UserDynamicsR res) {
                // Guards against a loadMore reply arriving before firstLoad has created the
                // adapter.
                if(adapter != null) {
                    adapter.updateView(res.data.items,itemPage,isLoadRefresh,isAdd,isDelete,0);
                }
            }
        });
    }

    /**
     * Shows the unfollow image and binds a click that cancels the follow; success switches to
     * setUnFellow, while a failure keeps the current state and shows the server's msg.
     */
    private void setFellowed(final int user_id){
        iv_fellow.setImageResource(R.mipmap.img_fellow_cancel);
        iv_fellow.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showWaitDialog("正在处理中，请稍候...");

                Map<String, String> map  = new HashMap<>();
                // The cancel request sends the target id under "user_id".
                map.put("user_id",String.valueOf(user_id));

                callPostApi("cancel_fellow", map, new SuccessResponse<BaseResponse>() {
                    @Override
                    public void success(BaseResponse res) {
                        closeWaitDialog();
                        showLongToast("取消关注成功");
                        setUnFellow(user_id);
                    }
                }, new FaildResponse() {
                    @Override
                    public void faild(BaseResponse res) {
                        closeWaitDialog();
                        showLongToast(res.msg);
                    }
                }, new ErrorResponse() {
                    @Override
                    public void error() {
                        closeWaitDialog();
                        setLoadFaild();
                    }
                }, BaseResponse.class);
            }
        });
    }

    /**
     * Mirror of setFellowed: shows the follow image, and a click sends the follow request, whose
     * success rebinds the button through setFellowed.
     */
    private void setUnFellow(final int user_id){
        iv_fellow.setImageResource(R.mipmap.img_fellow);
        iv_fellow.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                showWaitDialog("正在处理中，请稍候...");

                Map<String, String> map  = new HashMap<>();
                // The follow request sends the target id under "uid".
                map.put("uid",String.valueOf(user_id));

                callPostApi("fellow", map, new SuccessResponse<BaseResponse>() {
                    @Override
                    public void success(BaseResponse res) {
                        closeWaitDialog();
                        showLongToast("关注成功");
                        setFellowed(user_id);
                    }
                }, new FaildResponse() {
                    @Override
                    public void faild(BaseResponse res) {
                        closeWaitDialog();
                        showLongToast(res.msg);
                    }
                }, new ErrorResponse() {
                    @Override
                    public void error() {
                        closeWaitDialog();
                        setLoadFaild();
                    }
                }, BaseResponse.class);
            }
        });
    }
}
