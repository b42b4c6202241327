/*
 * Drives a product configurator screen: initData reads a goods id from the launching Intent,
 * getData fetches the goods detail, and the specs it returns become a selectable list in
 * itemRightLayout, with the chosen spec's items shown in layoutGoodsDetail. Choosing an item makes
 * setText join the chosen item ids of the specs with "-" and pass them to getZip, which fetches
 * price, title and image for that combination and may download zipped x-axis and y-axis frame sets
 * into the cache. After readImage counts the frames, horizontal or vertical drags on the center
 * view step through them, wrapping at both ends. specsList, arrIds and the x/y frame counters are
 * the shared state all of this runs on, and arrIds must be built in step with specsList before any
 * panel is drawn. order adds the last fetched combination to the cart, and a separate dialog lists
 * evaluations loaded over RxJava.
 */
package com.norbezo.pnc.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.DiyDialogAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.models.DIYAddShopCarR;
import com.norbezo.pnc.models.DIYPropertyOptionsBean;
import com.norbezo.pnc.models.DIYPropertyOptionsR;
import com.norbezo.pnc.models.DIYPropertyR;
import com.norbezo.pnc.models.DIYPropertySpecsBean;
import com.norbezo.pnc.models.DIYPropertySpecsItemBean;
import com.norbezo.pnc.models.DiyDialogBean;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.AsyncDownloadFile;
import com.norbezo.pnc.utils.CommonUtils;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.LayoutUtils;
import com.norbezo.pnc.utils.UserUtils;
import com.norbezo.pnc.views.MyMaterialHeader;
import com.norbezo.pnc.views.MyPhotoAttacher;
import com.norbezo.pnc.views.MyPhotoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DIYPropertyActivity extends BaseActivity {
    private LinearLayout llLeftPropert;
    //滑块是否打开
    private boolean isOpen = false;
    private Button btnBack;
    private Button btnPreview;
    private ImageView imgRight;
    private ScrollView scrollView;
    private LinearLayout layout;
    private LinearLayout llOut;
    private LinearLayout itemRightLayout;
    private LinearLayout layoutGoodsDetail;
    private LinearLayout llRight;
    private TextView tvRightTextDesc;
    private TextView tvRightPrice;

    private MyPhotoView centerImageView;

    private ProgressBar progressBar;
    private LinearLayout llProgressBar;
    private TextView tvProgressBar;

    //获取屏幕高度
    private int height;
    /**
     * Filled by initData from the display metrics; height already has the status bar removed and
     * is what addRightView splits into five thumbnail rows.
     */
    private int width;

    //(必须)获取选中的属性的id
    private String id;
    //获取选中的属性的path
    private String thumb;
    //获取选中的属性的名字
    private String title;
    //必须获取选中属性的id  关键参数
    private String specids;

    //规格列表
    private List<DIYPropertySpecsBean> specsList = DIYDetailActivity.specsList = new ArrayList<DIYPropertySpecsBean>();
    //右侧图片列表
    private List<String> rightList = new ArrayList<String>();
    //属性列表
    private List<DIYPropertyOptionsBean> optionsList = DIYDetailActivity.optionsList = new ArrayList<DIYPropertyOptionsBean>();
    //参数列表
    private List<ItemListBean> arrIds = new ArrayList<ItemListBean>();
    private int imgWidth;
    private int imgHeight;
    /**
     * Written from two places: addRightView sets it to the thumbnail row height that getImageView
     * reads, while setImage overwrites it with the pixel height of the last decoded frame, which
     * moveCenter then scales.
     */
    private int imageHeight;


    private File pathFile;
    private File archiveFolder;
    /**
     * getZip first points these at cache/download/<archive name>; readImage then replaces each
     * with the first entry inside that folder, which is where the numbered png frames are read
     * from.
     */
    private File xPath;
    private File yPath;


    /**
     * Built in initView; its onScroll applies the same wrap-around frame stepping as the move
     * methods, using the start and current touch points of the scroll.
     */
    private GestureDetector mDetector;
    /**
     * Pixel threshold a drag must exceed along its dominant axis before one frame step happens; a
     * drag of exactly 10 or less changes nothing.
     */
    protected static final float FLIP_DISTANCE = 10;
    /**
     * State for the x-axis frame sequence: num is the 1-based frame index, count the number of
     * frame files found by readImage, and imageName is start + num, so frame 3 is read from
     * xPath/a3.png. Stepping below 1 wraps to count and above count wraps to 1; with count 36,
     * stepping back from 1 gives a36.
     */
    private int num = 1;
    private String imageName = "a1";
    private int count = 0;
    private String start = "a";

    /**
     * Same scheme for the y-axis sequence under yPath, with prefix "b", so the first frame is
     * b1.png; count1 stays 0 until readImage finds a y folder, which blocks vertical stepping.
     */
    private String imageName1 = "b1";
    private int count1 = 0;
    private String start1 = "b";
    private int num1 = 1;


    //上一次两点间的距离。
    private float preDistance;
    float oldDist;
    //获取图片的bitmap
    private Bitmap bitmap;
    //测量屏幕的高度和宽度。
    private int screenHeight;
    private int screenWidth;
    //移动
    private PointF mid = new PointF();
    private Matrix savedMatrix = new Matrix();
    /**
     * center maps the bitmap bounds through this matrix and appends its correcting translation to
     * it.
     */
    private Matrix matrix = new Matrix();
    private int mode = 0;
    /**
     * Multiplier moveCenter applies to imgWidth and imageHeight when sizing the center view.
     */
    private float distance;
    private RelativeLayout rl_in;

    /**
     * One listener serves the back, preview and right-toggle buttons, dispatching on the clicked
     * view's id.
     */
    private Button.OnClickListener listener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.btnPreview:
                    // The preview button adds the currently fetched combination to the cart rather
                    // than opening a preview.
                    order();
                    break;
                case R.id.imgRight:
                    // Flips isOpen and shows or hides scrollView, swapping the icon so it shows
                    // the action the next tap will take.
                    if (isOpen) {
                        isOpen = false;
                        scrollView.setVisibility(View.GONE);
                        imgRight.setImageResource(R.mipmap.img_diy_property_right_line_open);
                    } else {
                        isOpen = true;
                        scrollView.setVisibility(View.VISIBLE);
                        imgRight.setImageResource(R.mipmap.img_diy_property_right_line_close);
                    }
                    break;
            }
        }
    };
    private Dialog myDialog;
    private DiyDialogAdapter adapter;
    /**
     * Backing list shared with adapter; loadEvaluations appends to this same instance, so it must
     * not be replaced after initDialog hands it to the adapter.
     */
    private List<DiyDialogBean.DataBean.ItemsBean> list;
    private Button btn_dialog;

    /**
     * Order matters: initView must run before initData because the network callbacks it starts
     * fill views found there, and initDialog must run before loadEvaluations because onNext writes
     * to list and adapter, which initDialog creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_property);

        //初始化view
        initView();
        //初始化数据
        initData();
        //初始化dialog
        initDialog();

        loadEvaluations();
    }

    /**
     * Looks up the views, wires the three button listeners and the evaluation button, builds the
     * gesture detector and hooks the photo view's drag callback into move(float, float).
     */
    private void initView() {
        btnBack = (Button) findViewById(R.id.btnBack);
        btnPreview = (Button) findViewById(R.id.btnPreview);
        imgRight = (ImageView) findViewById(R.id.imgRight);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        llLeftPropert = (LinearLayout) findViewById(R.id.llLeftPropert);
        llOut = (LinearLayout) findViewById(R.id.llOut);
        centerImageView = (MyPhotoView) findViewById(R.id.imgView);
        llRight = (LinearLayout) findViewById(R.id.llRight);
        layoutGoodsDetail = (LinearLayout) findViewById(R.id.layoutGoodsDetail);
        tvRightTextDesc = (TextView) findViewById(R.id.tvRightTextDesc);
        tvRightPrice = (TextView) findViewById(R.id.tvRightPrice);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        llProgressBar = (LinearLayout) findViewById(R.id.llProgressBar);
        tvProgressBar = (TextView) findViewById(R.id.tvProgressBar);

        btnBack.setOnClickListener(listener);
        btnPreview.setOnClickListener(listener);
        imgRight.setOnClickListener(listener);

        rl_in = findViewById(R.id.rl_in);
        btn_dialog = findViewById(R.id.evaluate_dialog);
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on myDialog having been built by initDialog, which onCreate runs right
                // after initView.
                myDialog.show();
            }
        });

        // Only onScroll does work; the other callbacks return false or are empty so they do not
        // claim the gesture.
        mDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                boolean isFlip = false;
                // The axis with the larger displacement between the down event and the current
                // event wins; equal displacement falls to the vertical branch.
                if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                    // count is 0 until readImage has counted the x frames, so scrolling does
                    // nothing before a model is loaded.
                    if (count > 0) {
                        // Dragging left by more than 10 px steps back one frame, dragging right
                        // steps forward, each step wrapping at the ends of the sequence.
                        if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
                            num--;
                            if (num <= 0) {
                                num = count;
                            }
                            imageName = start + num;
                            setImage(xPath.toString() + "/" + imageName + ".png");
                            isFlip = true;
                        } else if (e2.getX() - e1.getX() > FLIP_DISTANCE) {
                            num++;
                            if (num > count) {
                                num = 1;
                            }
                            imageName = start + num;
                            setImage(xPath.toString() + "/" + imageName + ".png");
                            isFlip = true;
                        }
                    }
                } else {
                    if (count1 > 0) {
                        // Dragging up steps the y sequence back one frame and dragging down steps
                        // it forward, with the same wrap-around as the x sequence.
                        if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                            num1--;
                            if (num1 <= 0) {
                                num1 = count1;
                            }
                            imageName1 = start1 + num1;
                            setImage(yPath.toString() + "/" + imageName1 + ".png");
                            isFlip = true;
                        } else if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
                            num1++;
                            if (num1 > count1) {
                                num1 = 1;
                            }
                            imageName1 = start1 + num1;
                            setImage(yPath.toString() + "/" + imageName1 + ".png");
                            isFlip = true;
                        }
                    }
                }

                return isFlip;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }
        });

        // The custom attacher reports each drag delta, and move turns it into at most one frame
        // step per report.
        centerImageView.mAttacher.setOnDragListener(new MyPhotoAttacher.OnDragListener() {
            @Override
            public void onDrag(float dx, float dy) {
                move(dx, dy);
            }
        });

    }

    /**
     * Sizes the given view to the last frame size scaled by distance, aligned to the parent's
     * start edge and centered horizontally; with imgWidth 800, imageHeight 600 and distance 0.5
     * the view becomes 400 by 300 px.
     */
    private void moveCenter(ImageView centerImageView) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (imgWidth * distance), (int) (imageHeight * distance));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centerImageView.setLayoutParams(layoutParams);
    }


    /**
     * Steps one frame per drag report whose delta exceeds FLIP_DISTANCE on its dominant axis.
     * Positive dx steps the x sequence back and negative dx forward; negative dy steps the y
     * sequence back and positive dy forward. Example: count 36, num 1, dx 15 gives num 0, which
     * wraps to 36, so xPath/a36.png is shown.
     */
    private void move(float dx, float dy) {
        if (Math.abs(dx) > Math.abs(dy)) {
            if (count > 0) {
                if (dx > FLIP_DISTANCE) {
                    num--;
                    if (num <= 0) {
                        num = count;
                    }
                    imageName = start + num;
                    setImage(xPath.toString() + "/" + imageName + ".png");
                } else if (-dx > FLIP_DISTANCE) {
                    num++;
                    if (num > count) {
                        num = 1;
                    }
                    imageName = start + num;
                    setImage(xPath.toString() + "/" + imageName + ".png");
                }
            }
        } else {
            if (count1 > 0) {
                if (-dy > FLIP_DISTANCE) {
                    num1--;
                    if (num1 <= 0) {
                        num1 = count1;
                    }
                    imageName1 = start1 + num1;
                    setImage(yPath.toString() + "/" + imageName1 + ".png");
                } else if (dy > FLIP_DISTANCE) {
                    num1++;
                    if (num1 > count1) {
                        num1 = 1;
                    }
                    imageName1 = start1 + num1;
                    setImage(yPath.toString() + "/" + imageName1 + ".png");
                }
            }
        }
    }

    /**
     * Start (x1, y1) and end (x2, y2) points compared by move(MotionEvent); they must be set
     * before that method runs.
     */
    float x1, y1;
    float x2, y2;

    /**
     * Decides the step from the stored points rather than from the event: a rightward move of more
     * than 10 px steps back, leftward steps forward, and vertical moves step the y sequence the
     * same way. Returns true only when a frame changed.
     */
    private boolean move(MotionEvent event) {
        boolean isFlip = false;
        if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
            if (count > 0) {
                if (x2 - x1 > FLIP_DISTANCE) {
                    num--;
                    if (num <= 0) {
                        num = count;
                    }
                    imageName = start + num;
                    setImage(xPath.toString() + "/" + imageName + ".png");
                    isFlip = true;
                } else if (x1 - x2 > FLIP_DISTANCE) {
                    num++;
                    if (num > count) {
                        num = 1;
                    }
                    imageName = start + num;
                    setImage(xPath.toString() + "/" + imageName + ".png");
                    isFlip = true;
                }
            }
        } else {
            if (count1 > 0) {
                if (y1 - y2 > FLIP_DISTANCE) {
                    num1--;
                    if (num1 <= 0) {
                        num1 = count1;
                    }
                    imageName1 = start1 + num1;
                    setImage(yPath.toString() + "/" + imageName1 + ".png");
                    isFlip = true;
                } else if (y2 - y1 > FLIP_DISTANCE) {
                    num1++;
                    if (num1 > count1) {
                        num1 = 1;
                    }
                    imageName1 = start1 + num1;
                    setImage(yPath.toString() + "/" + imageName1 + ".png");
                    isFlip = true;
                }
            }
        }

        return isFlip;
    }

    /**
     * Records the usable screen size, then starts loading only when the Intent carries a non-empty
     * "id"; without one the panels stay empty and nothing else is fetched.
     */
    public void initData() {
        //获取高度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // getStatusBarHeight returns 0 when its lookup fails, so height then falls back to the
        // full display height.
        height = dm.heightPixels - getStatusBarHeight(this);

        Intent intent = getIntent();
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("id"))) {
            getData(intent.getStringExtra("id"));
            // Stored as the key parameter for the selected specs; it is read after getData has
            // only started its asynchronous request.
            specids = intent.getStringExtra("specids");
        }


    }

    /**
     * Reads the status bar height through reflection: the internal dimen class's status_bar_height
     * field holds a resource id, which is parsed from its string form and resolved to pixels. Any
     * failure along the way is printed and 0 is returned.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            //获取状态栏高度的资源id
            Class cls = Class.forName("com.android.internal.R$dimen");
            java.lang.reflect.Field field = cls.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(cls.newInstance()).toString());
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return result;
    }


    /**
     * Marks the child at position as selected in llLeft and every other child as unselected,
     * storing each child's index as its tag. Tapping a child re-runs this with its index and
     * redraws the spec panel. Every child of llLeft must be a LinearLayout or the cast fails.
     */
    private void initLeftLayout(int position) {
        if (layout != null) {
            layout = null;
        }
        layout = (LinearLayout) findViewById(R.id.llLeft);
        for (int i = 0; i < layout.getChildCount(); i++) {
            LinearLayout ll = (LinearLayout) layout.getChildAt(i);
            if (position == i) {
                setChildState(ll, true);
            } else {
                setChildState(ll, false);
            }
            ll.setTag(i);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    initLeftLayout(tag);
                    initLeftPop();

                }
            });
        }


    }

    /**
     * TextViews get the selected state and ImageViews are shown or set INVISIBLE, which keeps
     * their space so the row does not shift when selection changes.
     */
    private void setChildState(LinearLayout layout, boolean b) {
        if (layout != null) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View v = layout.getChildAt(i);
                if (v instanceof TextView) {
                    v.setSelected(b);
                }
                if (v instanceof ImageView) {
                    if (b) {
                        v.setVisibility(View.VISIBLE);
                    } else {
                        v.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

    }


    //初始化左边第二项  PopView
    private void initLeftPop() {
        // Nothing is drawn while specsList is empty, which is the case until getData's response
        // arrives.
        if (specsList != null && specsList.size() > 0) {
            if (itemRightLayout != null) {
                itemRightLayout = null;

            }
            itemRightLayout = (LinearLayout) findViewById(R.id.itemRightLayout);
            itemRightLayout.removeAllViews();
            for (int i = 0; i < specsList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.diy_propert_text_item_4, null);
                TextView tvText = (TextView) view.findViewById(R.id.tvText);
                ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
                if (!TextUtils.isEmpty(specsList.get(i).showname)) {
                    tvText.setText(specsList.get(i).showname);
                } else {
                    tvText.setText("");
                }

                // getData sets status on the first spec at load time, and a tap makes exactly one
                // spec selected; if no spec is selected, layoutGoodsDetail keeps whatever it
                // showed before.
                if (specsList.get(i).status) {
                    tvText.setSelected(true);
                    imgIcon.setImageResource(R.drawable.ic_arrow_right_white);
                    ItemListBean itemListBean = arrIds.get(i);
                    itemListBean.setTitle(specsList.get(i).title);
                    itemListBean.setId(specsList.get(i).id);
                    itemListBean.setPosition(i);
                    arrIds.set(i, itemListBean);
                    // setPopText clears layoutGoodsDetail and may call setText, which starts a new
                    // options request for the chosen combination.
                    setPopText(i, specsList.get(i));
                } else {
                    imgIcon.setImageResource(R.drawable.ic_arrow_right);
                    tvText.setSelected(false);
                }
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        // Makes the tapped spec the only selected one, then rebuilds the whole
                        // list to reflect it.
                        for (int j = 0; j < specsList.size(); j++) {
                            specsList.get(j).status = tag == j;
                        }
                        initLeftPop();
                    }
                });

                itemRightLayout.addView(view);
            }
            layoutGoodsDetail.setVisibility(View.VISIBLE);
            // Runs on every rebuild of the spec list, including each tap.
            showGuide();
        }
    }


    /**
     * Clears layoutGoodsDetail and adds one row per item with a non-empty showname, as an image or
     * as text depending on showmode. The selected item calls setText, so each redraw with a
     * selected item triggers a getZip request. Tapping a row makes that item the only selected one
     * and redraws, which fires the request for the new choice.
     */
    private void setPopText(final int position, final DIYPropertySpecsBean bean) {
        if (layoutGoodsDetail != null) {
            layoutGoodsDetail.removeAllViews();
        }

        if (bean != null && bean.items != null && bean.items.size() > 0) {
            for (int i = 0; i < bean.items.size(); i++) {
                // Items without a showname get no row, but the tag below is still the item's index
                // i, so taps map back to the right position in bean.items.
                if (bean.items.get(i) != null && !TextUtils.isEmpty(bean.items.get(i).showname)) {
                    View view = LayoutInflater.from(this).inflate(R.layout.diy_propert_text_item_5, null);
                    TextView tvText = (TextView) view.findViewById(R.id.tvText);
                    RelativeLayout rlImage = (RelativeLayout) view.findViewById(R.id.rlImage);
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                    ImageView imgBorder = (ImageView) view.findViewById(R.id.imgBorder);
                    //showmode 为 1 时显示图片，否则显示文字
                    if (bean.items.get(i).showmode != null && "1".equals(bean.items.get(i).showmode.id)) {
                        tvText.setVisibility(View.GONE);
                        rlImage.setVisibility(View.VISIBLE);
                        Glide.with(this).load(CommonUtils.getImageUrl(bean.items.get(i).thumb)).into(imageView);
                        // A selected image item gets a visible border and records its choice
                        // through setText.
                        if (bean.items.get(i).status) {
                            setText(position, bean, i);
                            imgBorder.setVisibility(View.VISIBLE);
                        } else {
                            imgBorder.setVisibility(View.GONE);
                        }
                    } else {
                        tvText.setVisibility(View.VISIBLE);
                        rlImage.setVisibility(View.GONE);
                        tvText.setText(bean.items.get(i).showname);
                        if (bean.items.get(i).status) {
                            setText(position, bean, i);
                            tvText.setSelected(true);
                        } else {
                            tvText.setSelected(false);
                        }
                    }
                    view.setTag(i);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int tag = (int) v.getTag();
                            for (int j = 0; j < bean.items.size(); j++) {
                                // Exclusive selection within this spec: the tapped item becomes
                                // true and every other item of the spec false.
                                bean.items.get(j).status = j == tag;
                            }
                            setPopText(position, bean);

                        }
                    });
                    if (view != null) {
                        layoutGoodsDetail.addView(view);
                    }
                }
            }
        }
    }


    /**
     * Stores the chosen item of spec position into arrIds, then joins the chosen item ids of all
     * specs with "-" and lists each spec title with its chosen item title, one per line. Example:
     * chosen ids 12, 7 and 30 give "12-7-30". The joined ids are sent to getZip.
     */
    private void setText(int position, DIYPropertySpecsBean bean, int itemPosition) {
        if (arrIds != null && arrIds.size() > 0 && bean != null) {
            ItemListBean itemListBean = arrIds.get(position);
            if (itemListBean != null && bean.items != null && bean.items.get(itemPosition) != null) {
                ItemBean itemBean = new ItemBean();
                itemBean.setId(bean.items.get(itemPosition).id);
                itemBean.setTitle(bean.items.get(itemPosition).title);
                itemBean.setPosition(itemPosition);
                itemListBean.setItem(itemBean);

                String s = "";
                String title = "";
                for (int i = 0; i < arrIds.size(); i++) {
                    // getData seeds each entry with its spec's first item; a spec without items
                    // has none and is left out.
                    if (arrIds.get(i).getItem() == null) {
                        continue;
                    }
                    s = s + arrIds.get(i).getItem().getId() + "-";
                    title = title + arrIds.get(i).getTitle() + " : " + arrIds.get(i).getItem().getTitle() + "\n";
                }
                // Drops the trailing dash; if no entry had an item, s stays empty and getZip is
                // called with an empty specids value.
                if (s.contains("-")) {
                    s = s.substring(0, s.lastIndexOf("-"));
                }
                tvRightTextDesc.setText(title);
                getZip(s);
            }
        }
    }


    //初始化左边第3项 PopView  属性对话框的其他Pop选项卡
    private void initLeftPop1() {
        if (specsList != null && specsList.size() > 0) {

            if (itemRightLayout != null) {
                itemRightLayout = null;

            }
            itemRightLayout = (LinearLayout) findViewById(R.id.itemRightLayout);
            itemRightLayout.removeAllViews();
            for (int i = 0; i < specsList.size(); i++) {
                View v = LayoutInflater.from(this).inflate(R.layout.diy_propert_text_item_1, null);
                LinearLayout layoutTitle = v.findViewById(R.id.layoutTitle);
                ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
                TextView textView = (TextView) v.findViewById(R.id.tvText);
                GridView gridView = (GridView) v.findViewById(R.id.gridView);
                TextView tvLine = (TextView) v.findViewById(R.id.tvLine);
                if (!TextUtils.isEmpty(specsList.get(i).showname)) {
                    textView.setText(specsList.get(i).showname);
                }
                if (i == specsList.size() - 1) {
                    tvLine.setVisibility(View.VISIBLE);
                } else {
                    tvLine.setVisibility(View.GONE);
                }
                if (specsList.get(i).status) {
                    textView.setSelected(true);
                    imgIcon.setImageResource(R.drawable.ic_arrow_down);
                    gridView.setVisibility(View.VISIBLE);
                    if (specsList.get(i).items != null && specsList.get(i).items.size() > 0) {
                        int len = specsList.get(i).items.size();
                        // Rows needed for two items per row, each given 100 px; 5 items need
                        // ceil(2.5) = 3 rows, so 300 px. A single row keeps the grid's layout
                        // height.
                        int size = (int) Math.ceil(len / 2d);
                        if (size > 1) {
                            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size * 100);
                            gridView.setLayoutParams(params);

                        }
                    }
                    gridView.setAdapter(new ItemAdapter(this, i, specsList.get(i).items, new OnitemListener() {
                        @Override
                        public void handler(int p, int position) {
                            // The tapped item becomes the only selected item across all specs:
                            // items of spec p are set by index and every other spec's items are
                            // cleared.
                            for (int m = 0; m < specsList.size(); m++) {
                                if (m == p) {
                                    for (int n = 0; n < specsList.get(m).items.size(); n++) {
                                        specsList.get(m).items.get(n).status = n == position;
                                    }
                                } else {
                                    for (int n = 0; n < specsList.get(m).items.size(); n++) {
                                        specsList.get(m).items.get(n).status = false;
                                    }
                                }
                            }

                            initLeftPop();
                        }
                    }));
                } else {
                    textView.setSelected(false);
                    imgIcon.setImageResource(R.drawable.ic_arrow_right);
                    gridView.setVisibility(View.GONE);
                }
                layoutTitle.setTag(i);
                layoutTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();

                        // Toggles the tapped spec, so tapping an open header closes it, while all
                        // other specs are closed.
                        for (int j = 0; j < specsList.size(); j++) {
                            DIYPropertySpecsBean item = specsList.get(j);
                            if (j == tag) {
                                item.status = !specsList.get(j).status;
                            } else {
                                item.status = false;
                            }
                            specsList.set(j, item);
                        }
                        initLeftPop();
                    }
                });


                try {
                    itemRightLayout.addView(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            llLeftPropert.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Widens llOut to 300 px when any spec is selected and narrows it to 250 px otherwise.
     */
    private void showLayout() {
        if (specsList != null && specsList.size() > 0) {
            boolean isShow = false;
            for (int i = 0; i < specsList.size(); i++) {
                if (specsList.get(i).status == true) {
                    isShow = true;
                    break;
                }
            }
            RelativeLayout.LayoutParams params = null;
            if (isShow) {
                params = new RelativeLayout.LayoutParams(300, RelativeLayout.LayoutParams.MATCH_PARENT);
            } else {
                params = new RelativeLayout.LayoutParams(250, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            llOut.setLayoutParams(params);
        }
    }


    /**
     * Fills llRight with one thumbnail per entry of rightList; tapping a thumbnail loads its full
     * image into the center view.
     */
    private void addRightView() {
        if (rightList != null && rightList.size() > 0) {
            if (llRight != null) {
                llRight.removeAllViews();
            }
            // Five thumbnails share the usable height after 90 px are reserved; with height 1830
            // each row is (1830 - 90) / 5 = 348 px.
            imageHeight = (height - 90) / 5;
            for (int i = 0; i < rightList.size(); i++) {
                ImageView imageView = getImageView();
                Glide.with(this).load(CommonUtils.getImageUrl(rightList.get(i))).into(imageView);
                imageView.setTag(i);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        showCenterImage(rightList.get(tag));
                    }
                });
                llRight.addView(imageView);
            }
        }
    }

    /**
     * Fixed 350 px wide at the current imageHeight with a 15 px top gap; FIT_XY stretches the
     * image to fill it regardless of aspect ratio.
     */
    private ImageView getImageView() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(350, imageHeight);
        params.topMargin = 15;
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * Resets selection so the first spec and the first item of each spec are selected.
     */
    private void setSpecsList() {
        if (specsList != null && specsList.size() > 0) {
            for (int i = 0; i < specsList.size(); i++) {
                if (specsList.get(i) != null) {
                    specsList.get(i).status = i == 0;
                    if (specsList.get(i).items != null && specsList.get(i).items.size() > 0) {
                        for (int j = 0; j < specsList.get(i).items.size(); j++) {
                            specsList.get(i).items.get(j).status = j == 0;
                        }
                    }
                }
            }

        }
    }


    /**
     * Posts goods_id to "goodsdetail". On success the specs are appended to specsList, arrIds is
     * built in step with them, and the left panel is drawn; options are appended to optionsList.
     * Failures show the server message.
     */
    private void getData(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", id);
        String url = "goodsdetail";
        callPostApi(url, map, new SuccessResponse<DIYPropertyR>() {
            @Override
            public void success(DIYPropertyR res) {

                if (res != null && res.data != null) {
                    if (res.data.specs != null && res.data.specs.size() > 0) {
                        // Appends rather than replaces and shares the same objects as
                        // res.data.specs, so the status flags set on res.data.specs further down
                        // are visible through specsList.
                        specsList.addAll(res.data.specs);
                        for (int i = 0; i < specsList.size(); i++) {
                            ItemListBean itemListBean = new ItemListBean();
                            itemListBean.setId(specsList.get(i).id);
                            itemListBean.setPosition(i);
                            itemListBean.setTitle(specsList.get(i).title);
                            // Pre-selects each spec's first item so that setText can join ids
                            // before the user has chosen anything. A spec without items gets no
                            // item.
                            if (specsList.get(i) != null && specsList.get(i).items != null && specsList.get(i).items.size() > 0 && specsList.get(i).items.get(0) != null) {
                                ItemBean itemBean = new ItemBean();
                                itemBean.setId(specsList.get(i).items.get(0).id);
                                itemBean.setPosition(0);
                                itemBean.setTitle(specsList.get(i).items.get(0).title);
                                itemListBean.setItem(itemBean);
                            }
                            // Keeps arrIds index-aligned with specsList, which initLeftPop and
                            // setText both depend on.
                            arrIds.add(itemListBean);
                        }
                        // Initial selection and the thumbnail list are only set up when the first
                        // spec's first item has a thumb; otherwise no spec starts selected and no
                        // item panel is drawn.
                        if (res.data.specs.get(0) != null && res.data.specs.get(0).items != null && res.data.specs.get(0).items.size() > 0 && res.data.specs.get(0).items.get(0) != null && !TextUtils.isEmpty(res.data.specs.get(0).items.get(0).thumb)) {
                            res.data.specs.get(0).status = true;
                            res.data.specs.get(0).items.get(0).status = true;

                            for (int i = 0; i < res.data.specs.size(); i++) {
                                if (res.data.specs.get(i) != null && res.data.specs.get(i).items != null && res.data.specs.get(i).items.size() > 0) {
                                    for (int j = 0; j < res.data.specs.get(i).items.size(); j++) {
                                        if (res.data.specs.get(i).items.get(j) != null && !TextUtils.isEmpty(res.data.specs.get(i).items.get(j).thumb)) {
                                            // Collects the thumb of every item of every spec in
                                            // order, skipping items without one, for addRightView.
                                            rightList.add(res.data.specs.get(i).items.get(j).thumb);
                                        }
                                    }
                                }
                            }
                        }
                        //设置左边布局
                        initLeftPop();
                    }
                    if (res.data.options != null && res.data.options.size() > 0) {
                        optionsList.addAll(res.data.options);
                    }
                }

            }
        }, new FaildResponse<DIYPropertyR>() {
            @Override
            public void faild(DIYPropertyR res) {
                // Shows the message carried by the failed response.
                showLongToast(res.msg);
            }
        }, null, DIYPropertyR.class);
    }


    /**
     * Loads the image with Glide and puts it in the center view. One second later, if the view is
     * still INVISIBLE, it is made visible and the attacher is updated so its zoom and drag state
     * match the new drawable.
     */
    private void showCenterImage(String imageUrl) {
        Glide.with(this).load(CommonUtils.getImageUrl(imageUrl)).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                centerImageView.setImageDrawable(resource);
                centerImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (centerImageView.getVisibility() == View.INVISIBLE) {
                                    centerImageView.setVisibility(View.VISIBLE);
                                    centerImageView.mAttacher.update();
                                }
                            }
                        });

                    }
                }, 1000);

            }
        });

    }

    /**
     * Posts the joined item ids to "get_goosoptions". On success it records id, thumb and title,
     * shows the image and price, and works out the local folders for the x and y frame archives.
     * Archives whose folder is missing are downloaded, behind a confirmation when not on Wi-Fi; if
     * nothing is missing the cached frames are read directly.
     */
    private void getZip(String ids) {
        Map<String, String> map = new HashMap<>();

        map.put("specids", ids);

        String url = "get_goosoptions";
        callPostApi(url, map, new SuccessResponse<DIYPropertyOptionsR>() {
            @Override
            public void success(final DIYPropertyOptionsR res) {
                if (res != null && res.data != null) {
                    // These three fields are what order() sends to the cart. They stay null until
                    // at least one options request has succeeded with data.
                    DIYPropertyActivity.this.id = String.valueOf(res.data.id);
                    DIYPropertyActivity.this.thumb = res.data.thumb;
                    DIYPropertyActivity.this.title = res.data.title;
                    showCenterImage(res.data.thumb);
                    if (!TextUtils.isEmpty(res.data.marketprice)) {
                        tvRightPrice.setText("价格：" + res.data.marketprice);
                    }

                    List<String> urlList = new ArrayList<String>();
                    // Archives live under the app cache's "download" folder, so they may be
                    // cleared by the system and downloaded again.
                    pathFile = new File(getCacheDir(),
                            "download");
                    if (!TextUtils.isEmpty(res.data.x_axis_imgs)) {
                        String xUrl = res.data.x_axis_imgs;
                        // Keeps the text from six characters past the first "url" up to and
                        // including the first character after the last ".zip" ending, i.e. the
                        // archive URL itself.
                        xUrl = xUrl.substring(xUrl.indexOf("url") + 6, xUrl.lastIndexOf(".zip") + 4);
                        // Takes the part between the last "/" and ".zip", slash included; for
                        // .../chair.zip this is "/chair", which new File resolves under pathFile
                        // as download/chair.
                        String folderName = xUrl.substring(xUrl.lastIndexOf("/"), xUrl.lastIndexOf(".zip"));
                        archiveFolder = new File(pathFile,
                                folderName);
                        xPath = archiveFolder;
                        // An existing folder counts as already downloaded, so its archive is
                        // skipped.
                        if (!archiveFolder.exists()) {
                            urlList.add(xUrl);
                        }
                    }
                    if (!TextUtils.isEmpty(res.data.y_axis_imgs)) {
                        String yUrl = res.data.y_axis_imgs;
                        yUrl = yUrl.substring(yUrl.indexOf("url") + 6, yUrl.lastIndexOf(".zip") + 4);
                        String folderName = yUrl.substring(yUrl.lastIndexOf("/"), yUrl.lastIndexOf(".zip"));

                        archiveFolder = new File(pathFile,
                                folderName);
                        // archiveFolder is reused for both axes; only xPath and yPath keep the
                        // per-axis folders.
                        yPath = archiveFolder;
                        if (!archiveFolder.exists()) {
                            urlList.add(yUrl);
                        }
                    }

                    if (urlList != null && urlList.size() > 0) {
                        // On a non-Wi-Fi connection the user must confirm before anything is
                        // downloaded.
                        if (!isWifi()) {
                            showDialog(urlList);
                        } else {
                            download(urlList);
                        }
                    } else {
                        readImage();
                    }

                }

            }
        }, new FaildResponse<DIYPropertyOptionsR>() {
            @Override
            public void faild(DIYPropertyOptionsR res) {
                showLongToast(res.msg);
            }
        }, null, DIYPropertyOptionsR.class);
    }

    /**
     * Runs the download with a progress overlay: onPreExecute shows it with a loading message and
     * handler hides it and then reads the frames. readImage only finds frames if the folders named
     * by xPath and yPath exist when handler runs.
     */
    private void download(List<String> urlList) {
        new AsyncDownloadFile(this, urlList, new AsyncDownloadFile.AsyncDownloadFileHandler() {
            @Override
            public void handler() {
                llProgressBar.setVisibility(View.GONE);
                readImage();
            }

            @Override
            public void onPreExecute() {
                llProgressBar.setVisibility(View.VISIBLE);
                tvProgressBar.setText("正在加载模型，请稍后……");
            }
        }).execute();
    }

    /**
     * Expects each axis folder to hold a single entry: xPath and yPath are replaced by that entry,
     * and when it is a directory its file count becomes count or count1. The current x frame is
     * displayed right away; the y sequence is only counted and shown once the user drags
     * vertically.
     */
    private void readImage() {
        if (xPath != null && xPath.exists()) {
            File[] files = xPath.listFiles();
            if (files != null && files.length > 0 && files[0] != null) {
                xPath = files[0].getAbsoluteFile();
                if (files[0].isDirectory()) {
                    // Example: a folder holding 36 png files gives count 36, so num runs from 1 to
                    // 36.
                    count = files[0].listFiles().length;
                }
                // num and imageName carry over from the previous model; if that frame is missing
                // here, decodeFile returns null and setImage leaves the old picture in place.
                setImage(xPath.toString() + "/" + imageName + ".png");
            }
        }
        if (yPath != null && yPath.exists()) {
            File[] files = yPath.listFiles();
            if (files != null && files.length > 0 && files[0] != null) {
                yPath = files[0].getAbsoluteFile();
                if (files[0].isDirectory()) {
                    count1 = files[0].listFiles().length;
                }
            }
        }
    }

    /**
     * Decodes the frame at the given path and, when decoding succeeds, records its size and shows
     * it; a null result leaves the view and sizes unchanged.
     */
    private void setImage(String imageName) {
        try {
            bitmap = readBitMap(imageName);
            if (bitmap != null) {
                imgWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
                centerImageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap readBitMap(String imageName) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of 4 and drops transparency, so a 1000 by 1000
        // frame needs about 2 MB instead of 4 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        return BitmapFactory.decodeFile(imageName, opt);
    }

    /**
     * True only when there is an active network and its type is Wi-Fi; no active network counts as
     * not Wi-Fi.
     */
    private boolean isWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Cancel just closes the dialog, leaving the frame counts as they were; Continue starts the
     * download.
     */
    private void showDialog(final List<String> urlList) {
        new AlertDialog.Builder(this)
                .setTitle("提示！")
                .setMessage("建议您在WIFI网络环境下使用")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        download(urlList);
                    }
                })
                .create()
                .show();
    }


    /**
     * Maps the bitmap bounds through matrix and appends a translation that centers an axis where
     * the image is smaller than the screen, and otherwise pulls a gap at an edge back to that
     * edge. Does nothing until a frame has been decoded.
     */
    private void center() {
        if (bitmap != null) {
            Matrix m = new Matrix();
            m.set(matrix);
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            m.mapRect(rect);
            float height = rect.height();
            float width = rect.width();

            float deltaX = 0, deltaY = 0;

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            screenHeight = dm.widthPixels;
            screenWidth = dm.heightPixels;

            int actionBarHeight = 0;
            TypedValue tv = new TypedValue();
            // Action bar height is subtracted from the vertical offset; it stays 0 when the theme
            // defines no actionBarSize.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }

            // 如果宽或高大于屏幕
            if (height < screenHeight) {
                // Example: mapped height 400, screenHeight 1000, rect.top 0 and an action bar of
                // 100 give deltaY = 300 - 0 - 100 = 200.
                deltaY = (screenHeight - height) / 2 - rect.top - actionBarHeight;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < screenHeight) {
                deltaY = centerImageView.getHeight() - rect.bottom;
            }

            if (width < screenWidth) {
                // Example: width 600, screenWidth 1000 and rect.left 50 give deltaX = 200 - 50 =
                // 150.
                deltaX = (screenWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < screenWidth) {
                deltaX = screenWidth - rect.right;
            }

            matrix.postTranslate(deltaX, deltaY);
        }
    }

    /**
     * Euclidean distance between the first two pointers, so the event must carry at least two;
     * points (0, 0) and (3, 4) give 5.
     */
    private float getDistance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Midpoint of the first two pointers; (0, 0) and (4, 2) give (2, 1).
     */
    public static PointF getMid(MotionEvent event) {
        float midX = (event.getX(1) + event.getX(0)) / 2;
        float midY = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(midX, midY);
    }

    /**
     * Without a stored token the user is sent through login with an Intent for the cart. With one,
     * it posts the combination last recorded by getZip (id, title, thumb) as one item of type "1"
     * with an empty note, and on success toasts and opens the cart.
     */
    private void order() {

        String token = DataUtil.getSharedPreferencesString(this, "token", "token");

        if (TextUtils.isEmpty(token)) {
            UserUtils.startActivityForLogin(this, new Intent(this, ShopCartActivity1.class));
        } else {
            Map<String, String> map = new HashMap<>();
            // id, title and thumb come from the latest successful getZip response and stay null if
            // none has succeeded yet.
            map.put("objid", id);
            map.put("title", title);
            map.put("type_id", "1");
            map.put("thumb", thumb);
            map.put("num", "1");
            map.put("note", "");
            map.put("token", token);

            String url = "add_shopcart";
            callPostApi(url, map, new SuccessResponse<DIYAddShopCarR>() {
                @Override
                public void success(DIYAddShopCarR res) {
                    LayoutUtils.showLongToast(getActivityContext(), "添加购物车成功");

                    // The cart is opened through the same login helper as the no-token case.
                    UserUtils.startActivityForLogin(getActivityContext(), new Intent(DIYPropertyActivity.this, ShopCartActivity1.class));
                }
            }, new FaildResponse<DIYAddShopCarR>() {
                @Override
                public void faild(DIYAddShopCarR res) {
                    showLongToast(res.msg);
                }
            }, null, DIYAddShopCarR.class);
        }

    }

    //model
    private class ItemBean {
        /**
         * Holds the chosen item of one spec: its id, its title and its index in that spec's items;
         * setText joins the ids into specids and the titles into the description.
         */
        private int id;
        private String title;
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    //model
    private class ItemListBean {
        /**
         * One entry per spec at the same index as specsList: the spec's id, title and index plus
         * its chosen ItemBean, which stays null for a spec without items.
         */
        private int id;
        private String title;
        private int position;
        private ItemBean item;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public ItemBean getItem() {
            return item;
        }

        public void setItem(ItemBean item) {
            this.item = item;
        }
    }


    //adapter
    class ItemAdapter extends BaseAdapter {
        /**
         * Grid adapter for one spec's items; p is that spec's index in specsList and is reported
         * back with the tapped item's position.
         */
        Context context;
        int p;
        List<DIYPropertySpecsItemBean> itemList;
        OnitemListener onitemListener;
        LayoutInflater inflater;

        public ItemAdapter(Context context, int p, List<DIYPropertySpecsItemBean> itemList, OnitemListener onitemListener) {
            this.context = context;
            this.p = p;
            this.itemList = itemList;
            this.onitemListener = onitemListener;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return itemList == null ? 0 : itemList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself; item data is taken from itemList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.diy_propert_text_item_item, null);
                RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rlLayout);
                TextView tvBottom = (TextView) convertView.findViewById(R.id.tvBottom);
                TextView tvRight = (TextView) convertView.findViewById(R.id.tvRight);
                ImageView imgView = (ImageView) convertView.findViewById(R.id.imgView);
                ImageView imgBg = (ImageView) convertView.findViewById(R.id.imgBg);

                // Even positions are the first of each pair in the two-per-row grid and show
                // tvRight; odd positions hide it.
                if (position % 2 == 0) {
                    tvRight.setVisibility(View.VISIBLE);
                } else {
                    tvRight.setVisibility(View.GONE);
                }
                // With exactly two items both cells hide tvBottom, since position is 0 or 1 and
                // both are at least 0; with any other count every cell shows it.
                if (itemList.size() == 2 && position >= itemList.size() - 2) {
                    tvBottom.setVisibility(View.GONE);
                } else {
                    tvBottom.setVisibility(View.VISIBLE);
                }
                if (itemList.get(position).status) {
                    imgBg.setVisibility(View.VISIBLE);
                } else {
                    imgBg.setVisibility(View.GONE);
                }
                // Only taps on the image report a selection, not taps elsewhere in the cell.
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onitemListener.handler(p, position);
                    }
                });


                Glide.with(context).load(CommonUtils.getImageUrl(itemList.get(position).thumb)).into(imgView);

            }

            return convertView;

        }
    }

    //interface
    public interface OnitemListener {
        /**
         * p is the spec's index in specsList and position the item's index within that spec's
         * items.
         */
        public void handler(int p, int position);
    }

    /**
     * Shows a four-page highlight overlay under the label "guide2": the spec list, a fixed
     * rectangle, rl_in and the preview button. Pages fade in from 0.4 to full alpha and out the
     * reverse way over 300 ms, with setFillAfter keeping the final alpha.
     */
    void showGuide() {
        Animation enterAnimation = new AlphaAnimation(0.4f, 1f);
        enterAnimation.setDuration(300);
        enterAnimation.setFillAfter(true);

        Animation exitAnimation = new AlphaAnimation(1f, 0.4f);
        exitAnimation.setDuration(300);
        exitAnimation.setFillAfter(true);
        // Fixed area from (220, 80) to (420, 280) dp; at a density of 3 that is (660, 240) to
        // (1260, 840) px.
        RectF rectF = new RectF(dp2px(220), dp2px(80), dp2px(420), dp2px(280));
        NewbieGuide.with(this)
                .setLabel("guide2")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(itemRightLayout, HighLight.Shape.ROUND_RECTANGLE, 10, 0, null)
                        .setLayoutRes(R.layout.diy_guide_1, R.id.iv)
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation)
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(rectF, HighLight.Shape.ROUND_RECTANGLE, 10, null)
                        .setLayoutRes(R.layout.diy_guide_2, R.id.iv)
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation)
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(rl_in, HighLight.Shape.ROUND_RECTANGLE)
                        .setLayoutRes(R.layout.diy_guide_3, R.id.iv)
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation)
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(btnPreview, HighLight.Shape.ROUND_RECTANGLE)
                        .setLayoutRes(R.layout.diy_guide_4, R.id.iv)
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation)
                )
                .show();
    }

    /**
     * Converts dp to pixels by the display density and truncates; at density 2.0, 80 dp gives 160
     * px.
     */
    int dp2px(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Builds the evaluation dialog once: a vertical RecyclerView over list inside a refresh layout
     * with a custom header, and a close button that dismisses it. The dialog is only shown when
     * btn_dialog is tapped.
     */
    private void initDialog() {
        myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//一定要设置，否则会有头
        View view1 = LayoutInflater.from(this).inflate(R.layout.diy_evaluate_dialog, null);
        Button button = view1.findViewById(R.id.close);
        RecyclerView recyclerView = view1.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //refresh
        SmartRefreshLayout layout = view1.findViewById(R.id.refresh);
        layout.setRefreshHeader(new MyMaterialHeader(this));
        layout.setEnableRefresh(true);
        list = new ArrayList<>();
        adapter = new DiyDialogAdapter(this, list);
        recyclerView.setAdapter(adapter);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.setContentView(view1);

    }

    /**
     * Requests the evaluations on the io scheduler and delivers them on the main thread, which
     * onNext needs because it notifies the adapter. Errors are ignored, leaving the list as it
     * was.
     */
    private void loadEvaluations() {
        RetrofitFactory.getInstence().API()
                .getDiyEvaluate(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiyDialogBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DiyDialogBean diyDialogBean) {
                        // Appends to the shared list rather than replacing it, so the adapter's
                        // view of the data stays the same object.
                        list.addAll(diyDialogBean.getData().getItems());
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
}
