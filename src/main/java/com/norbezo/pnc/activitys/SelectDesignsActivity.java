/*
 * Loads the designs for a request whose id comes from the "id" int extra, defaulting to 0, and
 * gives each one a random height for the staggered grid. The item list and the height list are
 * created once and shared by reference with SelectDesignerAdapter, so loadData fills them and then
 * notifies. A check in the adapter fills one reused dialog and stores the item's index in pos. The
 * dialog's button then sends selectDesign with that item's id and the request id, and a reply with
 * code 0 closes the screen.
 */
package com.norbezo.pnc.activitys;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.SelectDesignerAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseBean;
import com.norbezo.pnc.models.SelectDesigner;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.views.RoundImageView;
import com.norbezo.pnc.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the designs sent in for the custom request in the "id" extra in a two-column staggered
 * grid. The user confirms one through a reusable dialog.
 */
public class SelectDesignsActivity extends BaseActivity {


    private LinearLayout llDynamiccomment;
    private LinearLayout llHeaderLeft;
    private ImageView ivActionbarLeft;
    private LinearLayout llHeaderCenter;
    private TextView tvActionbarCenter;
    private LinearLayout llHeaderRight;
    private ImageView ivActionbarRight;
    private RecyclerView selectRec;
    /**
     * Holds the items from getMission in response order; its indexes are the positions the adapter
     * reports.
     */
    private List<SelectDesigner.DataBean.ItemsBean> list;
    /**
     * Holds one height per grid position for the adapter to read, filled by getRandomHeight.
     */
    private List<Integer> mHeight;
    private SelectDesignerAdapter adapter;
    private ImageView mDialogImg;
    private RoundImageView mDialogicon;
    private TextView mDialogname;
    private Button mDialogButton;
    /**
     * Index into list of the most recently checked design. It is written in onCheck before the
     * dialog opens and read by the dialog button.
     */
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_designs);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTextCenterTitle("修改传图", null);
        initView();
        loadData();
    }

    private void initView() {
        llDynamiccomment = (LinearLayout) findViewById(R.id.ll_dynamiccomment);
        llHeaderLeft = (LinearLayout) findViewById(R.id.ll_header_left);
        ivActionbarLeft = (ImageView) findViewById(R.id.iv_actionbar_left);
        llHeaderCenter = (LinearLayout) findViewById(R.id.ll_header_center);
        tvActionbarCenter = (TextView) findViewById(R.id.tv_actionbar_center);
        llHeaderRight = (LinearLayout) findViewById(R.id.ll_header_right);
        ivActionbarRight = (ImageView) findViewById(R.id.iv_actionbar_right);
        selectRec = (RecyclerView) findViewById(R.id.select_rec);
        selectRec.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list = new ArrayList<>();
        mHeight = new ArrayList<>();
        adapter = new SelectDesignerAdapter(this, list, mHeight);
        selectRec.setAdapter(adapter);

        // The dialog and its views are built once here and reused; each onCheck refills the image,
        // icon and name before showing it.
        View DialogView = LayoutInflater.from(this).inflate(R.layout.dialog_selectdesigns, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(DialogView).create();
        mDialogImg = DialogView.findViewById(R.id.img);
        mDialogicon = DialogView.findViewById(R.id.icon);
        mDialogname = DialogView.findViewById(R.id.username);
        mDialogButton = DialogView.findViewById(R.id.btn);
        mDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument order matters here. The chosen design's id goes out as miss_id and the
                // request id from the intent as custom_id, both as decimal strings.
                selectDesign(list.get(pos).getId() + "", getIntent().getIntExtra("id", 0) + "");
                dialog.dismiss();
            }
        });
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adapter.addOnCheckListener(new SelectDesignerAdapter.CheckListener() {
            @Override
            public void onCheck(int pos, int id) {
                // Both images are loaded from the checked item's paths through
                // CommonUtils.getImageUrl.
                NetUtils.loadImage(SelectDesignsActivity.this, CommonUtils.getImageUrl(list.get(pos).getImg()), mDialogImg);
                NetUtils.loadImage(SelectDesignsActivity.this,CommonUtils.getImageUrl(list.get(pos).getCustom_info().getUser().getIcon()), mDialogicon);
                mDialogname.setText(list.get(pos).getCustom_info().getUser().getShowname());
                // Qualified with the class name because the pos parameter hides the field.
                SelectDesignsActivity.this.pos = pos;
                dialog.show();
            }
        });
    }


    void loadData() {
        // With no "id" extra, the request is sent for "0".
        RetrofitFactory.getInstence().API().getMission(getIntent().getIntExtra("id", 0) + "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SelectDesigner>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SelectDesigner selectDesigner) {
                        list.addAll(selectDesigner.getData().getItems());
                        // Heights are added before the notify, so the adapter finds a height for
                        // each new position when it binds.
                        getRandomHeight();
                        adapter.notifyDataSetChanged();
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
     * Appends list.size() + 1 values, each from 300 up to but not including 700. With 4 items, 5
     * heights are added, and a later call would append more rather than replace them.
     */
    void getRandomHeight() {
        for (int i = 0; i <= list.size(); i++) {
            mHeight.add((int) (300 + Math.random() * 400));
        }
    }

    /**
     * The token comes from shared preferences, with "" as the fallback value.
     */
    void selectDesign(String miss_id, String custom_id) {
        // The preference key and the third argument passed to the helper are both the string
        // "token".
        RetrofitFactory.getInstence().API().selectDesign(miss_id, DataUtil.getSharedPreferencesString(this, "token", "token"), custom_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Code 0 shows the success toast and closes the screen. A refusal shows
                        // its msg, and an error leaves the screen open.
                        if (baseBean.getCode() == 0) {
                            Toast.makeText(SelectDesignsActivity.this, "选择成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(SelectDesignsActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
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
