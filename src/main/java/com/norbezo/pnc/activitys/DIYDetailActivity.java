/*
 * Shows a product customizer with four parts: a frame image the user steps through by swiping, a
 * vertical slider that picks one of several priced options, a left menu of specs whose items also
 * pick the option, and an order button that adds the chosen option to the shopping cart. onCreate
 * runs initView, init, initImage and initLeftLayout in that order. initImage fills the price list
 * sorted by price and hands the URLs of frame archives whose folders are missing to a downloader.
 * The slider, the spec items and setPath all share position, which picks the price entry whose id,
 * title and frame folders are used. Frames are read from folders under the cache directory and
 * counted, so that swipes can wrap around.
 */
package com.norbezo.pnc.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.models.DIYAddShopCarR;
import com.norbezo.pnc.models.DIYPropertyOptionsBean;
import com.norbezo.pnc.models.DIYPropertySpecsBean;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.AsyncDownloadFile;
import com.norbezo.pnc.utils.CommonUtils;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.LayoutUtils;
import com.norbezo.pnc.views.VerticalSeekBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the static specsList and optionsList as already filled. When either is null or empty, the
 * spec menu or the prices and images are left out.
 */
public class DIYDetailActivity extends BaseActivity {

    /**
     * 图片X轴绘制
     */
    private int num = 1; // 图片从a1开始
    /**
     * Name of the current X frame file, built as start + num before it is loaded; for example, num
     * 3 gives a3.
     */
    private String imageName = "a1";
    /**
     * Number of files in the X frame folder, counted by readImage. While it is 0, horizontal
     * swipes do nothing.
     */
    private int count = 0;
    private String start = "a";

    /**
     * 图片Y轴绘制
     */
    private String imageName1 = "b1";
    /**
     * Number of files in the Y frame folder. While it is 0, vertical swipes do nothing.
     */
    private int count1 = 0;
    private String start1 = "b";
    /**
     * Current Y frame index, kept between 1 and count1 once the folder is counted.
     */
    private int num1 = 1;
    /**
     * 滑动判断的距离
     */
    protected static final float FLIP_DISTANCE = 10;
    /**
     * Set once a swipe has stepped, so each swipe steps one frame; the next down clears it.
     */
    private boolean flipped = false;
    /**
     * Download folder in the app cache that holds the frame folders. It stays null when there are
     * no options, and readImage then does nothing.
     */
    private File pathFile;
    /**
     * Holds the archive name with its leading slash and without .zip, so it can be appended
     * straight to pathFile's path.
     */
    private String xFileName; //X轴文件名
    private String yFileName; //Y轴文件夹名称
    private boolean isInit = true;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView imgView;
    private VerticalSeekBar seekBar;
    private int locationX, locationY;
    private int screenW;
    private int screenH;
    private int left, top, right, bottom;
    private TextView tvMoney;
    private int marginTop;
    private LinearLayout layoutGoodsDetail;
    private File imageFile = null;
    private EditText etText;
    private Button btnConfirm;
    private SeekBar seekBar1;
    private Button btnBack;
    private LinearLayout llLeftPropert;
    /**
     * Specs shown in the left menu. status marks the selected one; if more than one is selected,
     * the last one drives the item row.
     */
    public static List<DIYPropertySpecsBean> specsList;
    public static List<DIYPropertyOptionsBean> optionsList;
    private Button btnOrder;
    /**
     * One entry per non-null option, sorted by ascending price; position indexes it.
     */
    private List<PriceModel> priceList = new ArrayList<PriceModel>();
    /**
     * Slider thresholds, rebuilt on each progress change.
     */
    private List<Integer> pList = new ArrayList<Integer>();
    /**
     * Index into priceList for the current option. setPath and the slider read it, so it must stay
     * below priceList's size.
     */
    private int position = 0;
    private LinearLayout layout;
    /**
     * Index of the last selected spec row, used by setPopText to compute position.
     */
    private int parentPosition;
    /**
     * id and title of the chosen option, sent by order as objid and title.
     */
    private String id = "";
    private String title = "";
    /**
     * Thumb of the selected spec item, sent by order. It stays empty until an item is selected.
     */
    private String thumb = "";
    private List<String> xList = new ArrayList<String>();
    private List<String> yList = new ArrayList<String>();
    /**
     * Size suffix appended to list entries before showImage builds their URL.
     */
    private String imageType = "?type=200x200";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_detail);
        // initView must come first, since the later steps use tvMoney and the slider. initImage
        // runs before initLeftLayout because the selected spec item calls setSeekBar and setPath,
        // which read priceList and pathFile that initImage fills.
        initView();
        init();

        //加载图片
        initImage();


        //初始弹出框
        initLeftLayout();
    }

    /**
     * 获得屏幕宽高
     */
    private void init() {
        isInit = false;
        int[] location = new int[2];
        tvMoney.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        // getLocationOnScreen overwrites the same array, so locationX and locationY end up as
        // screen coordinates.
        tvMoney.getLocationOnScreen(location); //获取在整个屏幕内的绝对坐标
        locationX = location[0];
        locationY = location[1];

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        // Usable height excludes the status bar. This height scales the money label's margin here,
        // in the slider listener and in setSeekBar.
        screenH = dm.heightPixels - DIYPropertyActivity.getStatusBarHeight(this);

        left = tvMoney.getLeft();
        top = tvMoney.getTop();
        right = tvMoney.getRight();
        bottom = tvMoney.getBottom();

        /**
         * 根据滚动条位置设置金额显示
         */
        float product = 0.5f;
        // Places the label as for a slider at 50 percent: with screenH 1000, (1000 - 500) * 0.88
        // gives a top margin of 440.
        float aa = product * screenH;
        int marginTop = (int) ((screenH - aa) * 0.88);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvMoney.getLayoutParams();
        layoutParams.topMargin = marginTop;
        tvMoney.setLayoutParams(layoutParams);
    }

    /**
     * 初始化数据
     */
    private void initView() {
        etText = (EditText) this.findViewById(R.id.etText);
        btnConfirm = (Button) this.findViewById(R.id.btnConfirm);
        seekBar1 = (SeekBar) this.findViewById(R.id.seekBar1);
        // Moves the lower slider to the typed value; blank input is ignored.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(etText.getText().toString().trim())) {
                    // The field takes digits only, but a number too large for an int makes
                    // Integer.valueOf throw; the slider then stays where it is.
                    try {
                        seekBar1.setProgress(Integer.valueOf(etText.getText().toString().trim()));
                    } catch (NumberFormatException e) {
                    }
                }

            }
        });

        btnBack = (Button) this.findViewById(R.id.btnBack);
        btnOrder = (Button) this.findViewById(R.id.btnOrder);
        imgView = (ImageView) this.findViewById(R.id.imgView);
        seekBar = (VerticalSeekBar) this.findViewById(R.id.seekBar);
        layoutGoodsDetail = (LinearLayout) this.findViewById(R.id.layoutGoodsDetail);
        tvMoney = (TextView) this.findViewById(R.id.tvMoney);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Maps progress to the money label's top margin so the label follows the thumb:
                // progress 25 on a height of 1000 gives (1000 - 250) * 0.88 = 660.
                float procduct = progress / 100f;
                float a1 = procduct * screenH;
                marginTop = (int) ((screenH - a1) * 0.88);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvMoney.getLayoutParams();
                layoutParams.topMargin = marginTop;
                tvMoney.setLayoutParams(layoutParams);

                if (priceList != null && priceList.size() > 0) {
                    // Splits 0 to 100 into equal steps, one per option. With 4 options m and n are
                    // 25, and only the first 4 thresholds (0, 25, 50, 75) are tested, since i must
                    // stay below the option count. With more than 100 options m is 0, pList is
                    // empty and nothing changes.
                    int m = 100 / priceList.size();
                    int n = 100 / priceList.size();
                    pList.clear();
                    for (int i = 0; i < m; i++) {
                        pList.add(n * i);
                    }
                    for (int i = 0; i < pList.size(); i++) {
                        if (i < priceList.size()) {
                            // Each threshold reached rewrites the label, position and images, so
                            // the last one reached wins. Progress 60 passes 0, 25 and 50 and
                            // leaves position at 2, after running setPath three times.
                            if (progress >= pList.get(i)) {
                                tvMoney.setText(String.format(getString(R.string.diy_order_rmb), priceList.get(i).getPrice() + ""));
                                position = i;
                                setPath();
                            }

                        }
                    }
                }
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        btnBack.setOnClickListener(listener);
        btnOrder.setOnClickListener(listener);

        /**
         * 初始化手势操作
         */
        mDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                // A new touch allows one more step.
                flipped = false;
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
                                    float distanceY) {
                // Ignores the rest of a drag once it has stepped a frame.
                if (flipped) {
                    return false;
                }
                //判断向X轴正负方向移动
                boolean isScroll = false;
                // The axis with the longer movement from the down point wins; equal distances go
                // to the vertical branch.
                if (Math.abs(event1.getX() - event2.getX()) > Math.abs(event1.getY() - event2.getY())) {
                    //若有加载图片
                    if (count > 0) {
                        //向左滑动 图片字母变小
                        if (event1.getX() - event2.getX() > FLIP_DISTANCE) {
                            // The frame index moves one step per swipe. GestureDetector calls
                            // onScroll repeatedly during one drag, and event1 stays the down event,
                            // so flipped keeps the further moves of that drag from stepping again.
                            // Stepping below 1 wraps to the last frame: with count 10 and num 1, 0
                            // becomes 10.
                            num--; //left side
                            if (num <= 0) {
                                num = count;
                            }
                            imageName = start + num;
                            // xFileName starts with a slash, so this builds the path
                            // download/<archive>/x/aN.png.
                            setImage(pathFile.toString() + xFileName + "/x/" + imageName + ".png");
                            isScroll = true;
                        }
                        //向右滑动，图片字母变大
                        else if (event2.getX() - event1.getX() > FLIP_DISTANCE) {
                            num++; //right side
                            // Past the last frame wraps to frame 1: with count 10, 10 + 1 = 11
                            // becomes 1.
                            if (num > count) {
                                num = 1;
                            }
                            imageName = start + num;
                            setImage(pathFile.toString() + xFileName + "/x/" + imageName + ".png");
                            isScroll = true;
                        }
                    }
                } else {
                    if (count1 > 0) {
                        //从下向上滑动
                        if (event1.getY() - event2.getY() > FLIP_DISTANCE) {
                            // Vertical drags step num1 the same way, with wrap-around, reading bN
                            // frames from the Y folder. Swiping up from frame 1 shows frame
                            // count1.
                            num1--; //up side
                            if (num1 <= 0) {
                                num1 = count1;
                            }
                            imageName1 = start1 + num1;
                            setImage(pathFile.toString() + yFileName + "/y/" + imageName1 + ".png");
                            isScroll = true;
                        }
                        //从上向下滑动
                        else if (event2.getY() - event1.getY() > FLIP_DISTANCE) {
                            num1++; //down side
                            if (num1 > count1) {
                                num1 = 1;
                            }
                            imageName1 = start1 + num1;
                            setImage(pathFile.toString() + yFileName + "/y/" + imageName1 + ".png");
                            isScroll = true;
                        }
                    }
                }
                // flipped is set only when a frame changed, so a drag still under 10 px keeps
                // being tested on later moves.
                flipped = isScroll;
                return isScroll;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }
        });
    }

    /**
     * 加载图片
     *
     * @param mList
     * @param p
     */
    private void showImage(List<String> mList, int p) {
        // Loads a network image for entry p with the size suffix; a null list or a p past the end
        // loads nothing.
        if (mList != null && mList.size() > 0 && p < mList.size()) {
            String url = CommonUtils.getImageUrl(mList.get(p) + imageType);
            Glide.with(this).load(url).into(imgView);
        }
    }

    /**
     * 加载图片
     *
     * @param imageName
     */
    private void setImage(String imageName) {
        // Errors are printed. A null bitmap, which decodeFile returns when the file is missing or
        // unreadable, leaves the current image in place.
        try {
            Bitmap bitMap = readBitMap(imageName);
            if (bitMap != null) {
                imgView.setImageBitmap(bitMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载sdcard图片 降低内存消耗
     *
     * @param path
     * @return
     */
    public Bitmap readBitMap(String path) {
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving the memory for
        // each frame at the cost of alpha.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        return BitmapFactory.decodeFile(path, opt);
    }

    /**
     * 加载raw图片 降低内存消耗
     *
     * @param id
     * @return
     */
    public Bitmap readBitMap(int id) {
        // Same decode options, applied to a raw resource stream.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        return BitmapFactory.decodeStream(getResources().openRawResource(id), null, opt);
    }

    /**
     * Shared by btnBack and btnOrder; it dispatches on the view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //返回
                case R.id.btnBack:
                    finish();
                    break;
                //下一步
                case R.id.btnOrder:
                    order();
                    break;
            }
        }
    };

    /**
     * Treats the message's what as the slider progress, so the value must lie in the slider's
     * range.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int progress = msg.what;
            seekBar.setProgress(progress);
        }
    };

    private GestureDetector mDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Routes touches not taken by child views to the gesture detector.
        return mDetector.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isInit) {
        }
    }

    /**
     * 初始化左边菜单列表
     */
    private void initLeftLayout() {
        // Rebuilds the whole spec menu from specsList on each call. A click marks only the clicked
        // spec as selected and rebuilds the menu, which redraws the item row through setPopText.
        if (specsList != null && specsList.size() > 0) {
            if (layout != null) {
                layout = null;
            }
            layout = (LinearLayout) findViewById(R.id.llLeft);
            layout.removeAllViews();

            for (int i = 0; i < specsList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.diy_propert_text_item_2, null);
                TextView tvText = (TextView) view.findViewById(R.id.tvText);
                ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);

                if (!TextUtils.isEmpty(specsList.get(i).showname)) {
                    tvText.setText(specsList.get(i).showname);
                } else {
                    tvText.setText("");
                }

                // Each selected spec sets parentPosition and redraws the item row, so with two
                // selected specs the later one is shown.
                if (specsList.get(i).status) {
                    tvText.setSelected(true);
                    imgIcon.setImageResource(R.drawable.ic_arrow_right_white);
                    parentPosition = i;
                    setPopText(specsList.get(i));
                } else {
                    imgIcon.setImageResource(R.drawable.ic_arrow_right);
                    tvText.setSelected(false);
                }

                // The tag keeps the row's index for the click handler.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = (int) view.getTag();
                        for (int j = 0; j < specsList.size(); j++) {
                            specsList.get(j).status = (index == j);
                        }
                        initLeftLayout();
                    }
                });
                layout.addView(view);
            }

            layoutGoodsDetail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置选项里面的字段
     *
     * @param bean
     */
    private void setPopText(final DIYPropertySpecsBean bean) {

        // Clears the item row first, since clicks call this again with the same bean.
        if (layoutGoodsDetail != null) {
            layoutGoodsDetail.removeAllViews();
        }

        if (bean != null && bean.items != null && bean.items.size() > 0) {

            for (int i = 0; i < bean.items.size(); i++) {
                // Items without a showname are skipped, but i still counts them, so the tags and
                // position use the index in bean.items.
                if (bean.items.get(i) != null && !TextUtils.isEmpty(bean.items.get(i).showname)) {

                    View view = LayoutInflater.from(this).inflate(R.layout.diy_propert_text_item_3, null);
                    TextView tvText = (TextView) view.findViewById(R.id.tvText);
                    RelativeLayout rlImage = (RelativeLayout) view.findViewById(R.id.rlImage);
                    ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                    ImageView imgBorder = (ImageView) view.findViewById(R.id.imgBorder);
                    // A showmode id of 1 shows the item as a thumbnail, with a border when
                    // selected. Any other or missing showmode shows the item's name as text.
                    if (bean.items.get(i).showmode != null && "1".equals(bean.items.get(i).showmode.id)) {
                        tvText.setVisibility(View.GONE);
                        rlImage.setVisibility(View.VISIBLE);

                        Glide.with(this).load(CommonUtils.getImageUrl(bean.items.get(i).thumb)).into(imageView);

                        if (bean.items.get(i).status) {
                            imgBorder.setVisibility(View.VISIBLE);
                        } else {
                            imgBorder.setVisibility(View.GONE);
                        }
                    } else {
                        tvText.setVisibility(View.VISIBLE);
                        rlImage.setVisibility(View.GONE);
                        tvText.setText(bean.items.get(i).showname);

                        if (bean.items.get(i).status) {
                            tvText.setSelected(true);
                        } else {
                            tvText.setSelected(false);
                        }
                    }

                    // A selected item sets the option: position is i for the first spec and
                    // parentPosition * 2 + i otherwise, so spec 1, item 1 gives 3 and spec 2, item
                    // 0 gives 4. setSeekBar then moves the slider and label, and setPath loads
                    // that option's frames.
                    if (bean.items.get(i).status) {
                        thumb = bean.items.get(i).thumb;
                        if (parentPosition == 0) {
                            position = parentPosition + i;
                        } else {
                            position = parentPosition * 2 + i;
                        }
                        setSeekBar();
                        setPath();
                    }

                    view.setTag(i);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int index = (int) view.getTag();
                            // Marks only the clicked item as selected, then rebuilds the row,
                            // which reapplies position.
                            for (int j = 0; j < bean.items.size(); j++) {
                                bean.items.get(j).status = (j == index);
                            }
                            setPopText(bean);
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
     * Does nothing unless optionsList has a non-null first entry.
     */
    private void initImage() {
        if (optionsList != null && optionsList.size() > 0 && optionsList.get(0) != null) {

            //显示遥感加载图片
            showPrice();

            if (priceList != null && priceList.size() > 0) {
                List<String> urlList = new ArrayList<String>();
                pathFile = new File(getCacheDir(), "download");
                String urlPath = "";
                for (int j = 0; j < priceList.size(); j++) {
                    if (!TextUtils.isEmpty(priceList.get(j).getX())) {
                        urlPath = priceList.get(j).getX();
                        // For an entry ending in /pack.zip, the folder name is /pack, with the
                        // slash kept.
                        String fileName = urlPath.substring(urlPath.lastIndexOf("/"), urlPath.lastIndexOf(".zip"));

                        // Only the entry at position, which is 0 at this point, sets the starting
                        // folder names.
                        if (position == j) {
                            xFileName = fileName;
                        }
                        imageFile = new File(pathFile, fileName);
                        // A URL is queued only when its folder is absent, so folders already in
                        // the cache are not requested again.
                        if (!imageFile.exists()) {
                            urlList.add(urlPath);
                        }
                    }
                    if (!TextUtils.isEmpty(priceList.get(j).getY())) {
                        urlPath = priceList.get(j).getY();
                        String fileName = urlPath.substring(urlPath.lastIndexOf("/"), urlPath.lastIndexOf(".zip"));

                        if (position == j) {
                            yFileName = fileName;
                        }
                        imageFile = new File(pathFile, fileName);
                        if (!imageFile.exists()) {
                            urlList.add(urlPath);
                        }
                    }
                }

                // With every folder present, the frames are read at once. Otherwise the queue is
                // downloaded right away on Wi-Fi, or after the user agrees in a dialog.
                if (urlList.size() <= 0) {
                    readImage();
                } else {
                    if (isWifi()) {
                        download(urlList);
                    } else {
                        showDialog(urlList);
                    }
                }
            }
        }
    }

    /**
     * 下载图片
     *
     * @param pathList
     */
    private void download(final List<String> pathList) {
        // Hands the URLs to AsyncDownloadFile and calls readImage from its handler callback, so
        // the frame counts are refreshed after the download.
        new AsyncDownloadFile(this, pathList, new AsyncDownloadFile.AsyncDownloadFileHandler() {

            @Override
            public void handler() {
                readImage();
            }

            @Override
            public void onPreExecute() {
            }

        }).execute();
    }

    /**
     * 设置图片路径
     */
    private void setPath() {
        // Copies id, title and both folder names from priceList[position], then rereads the
        // frames. An empty X or Y URL leaves the previous folder name in place.
        if (priceList != null && priceList.size() > 0) {
            id = priceList.get(position).id;
            title = priceList.get(position).title;
            if (!TextUtils.isEmpty(priceList.get(position).getX())) {
                String url = priceList.get(position).getX();
                String fileName = url.substring(url.lastIndexOf("/"), url.lastIndexOf(".zip"));
                xFileName = fileName;
            }

            if (!TextUtils.isEmpty(priceList.get(position).getY())) {
                String url1 = priceList.get(position).getY();
                String fileName1 = url1.substring(url1.lastIndexOf("/"), url1.lastIndexOf(".zip"));
                yFileName = fileName1;
            }
            readImage();
        }
    }

    /**
     * 初始化进度条
     */
    private void setSeekBar() {
        if (priceList != null && priceList.size() > 0) {
            // Puts the slider at the start of position's step: with 3 options m is 33, and
            // position 2 gives 66. The label margin follows the same formula as the slider
            // listener; a value of 0 gives screenH * 0.88.
            int m = 100 / priceList.size();
            int value = m * position;
            float a = value / 100f;
            float aa = a * screenH;
            marginTop = (int) ((screenH - aa) * 0.88);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvMoney.getLayoutParams();
            if (value == 0) {
                layoutParams.topMargin = (int) (screenH * 0.88);
            } else {
                layoutParams.topMargin = marginTop;
            }
            tvMoney.setLayoutParams(layoutParams);

            seekBar.setProgress(value);
            seekBar.onSizeChanged(seekBar.getWidth(), seekBar.getHeight(), 0, 0);
        }
    }

    /**
     * 读取图片
     */
    private void readImage() {
        // The X count and first image come from the download folder + folder name + /x.
        // java.io.File collapses the doubled slash that the folder name's own slash creates.
        if (pathFile != null && pathFile.exists()) {
            File xFile = new File(pathFile, "/" + xFileName + "/x");
            //加载x图片
            if (xFile.exists()) {
                // count is the number of entries in the folder, so the frames are expected to be
                // numbered a1 to aN. num is kept, so the frame index carries over between options.
                count = xFile.listFiles().length;
                imageName = start + num;
                setImage(xFile.toString() + "/" + imageName + ".png");
            }
            File yFile = new File(pathFile, "/" + yFileName + "/y");
            //统计y图片数量
            if (yFile.exists()) {
                // Y frames are only counted here. None is shown until the first vertical swipe.
                count1 = yFile.listFiles().length;
            }
        }
    }

    /**
     * 获取遥感参数
     */
    private void showPrice() {
        // Builds one PriceModel per non-null option and appends it to priceList.
        if (optionsList != null && optionsList.size() > 0) {
            for (int i = 0; i < optionsList.size(); i++) {
                if (optionsList.get(i) != null) {
                    PriceModel priceModel = new PriceModel();
                    if (!TextUtils.isEmpty(optionsList.get(i).marketprice)) {
                        // The price is parsed as a float and truncated to an int, so 12.9 becomes
                        // 12. A missing price stays 0.
                        int price = (int) Float.parseFloat(optionsList.get(i).marketprice);
                        priceModel.setPrice(price);
                    }

                    if (!TextUtils.isEmpty(optionsList.get(i).x_axis_imgs)) {
                        String url = optionsList.get(i).x_axis_imgs;
                        // Keeps the URL from its first slash through .zip, dropping anything
                        // before that slash and any text after the extension.
                        String urlPath = url.substring(url.indexOf("/"), url.lastIndexOf(".zip") + 4);

                        priceModel.setX(urlPath);
                    }

                    if (!TextUtils.isEmpty(optionsList.get(i).y_axis_imgs)) {
                        String url = optionsList.get(i).y_axis_imgs;
                        String urlPath = url.substring(url.indexOf("/"), url.lastIndexOf(".zip") + 4);

                        priceModel.setY(urlPath);
                    }

                    // id and title travel with the price, so the order takes the option at the
                    // slider's position after sorting.
                    priceModel.id = optionsList.get(i).id + "";
                    priceModel.title = optionsList.get(i).showname;
                    priceList.add(priceModel);
                }
            }
            if (priceList != null && priceList.size() > 0) {
                // Sorts by price, ascending, so the slider's low end is the cheapest option.
                Collections.sort(priceList, new Comparator<PriceModel>() {
                    @Override
                    public int compare(PriceModel lhs, PriceModel rhs) {
                        //升序
                        return lhs.getPrice() - rhs.price;
                    }
                });

                // The label and the order fields start at position, which is 0 here: the cheapest
                // option.
                tvMoney.setText(String.format(getString(R.string.diy_order_rmb), priceList.get(position).getPrice() + ""));
                id = priceList.get(position).id;
                title = priceList.get(position).title;
            }
        }
    }

    /**
     * Price, X and Y archive URLs, id and title of one option; id and title are read directly,
     * without accessors.
     */
    class PriceModel {
        private int price;
        private String x;
        private String y;
        private String id;
        private String title;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }
    }


    /**
     * True only when an active network exists and it is Wi-Fi.
     */
    private boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Cancelling only dismisses the dialog, so nothing is downloaded and the frame counts stay as
     * they were.
     */
    private void showDialog(final List<String> pathList) {
        new android.app.AlertDialog.Builder(this).setTitle("提示！").setMessage("建议您在WIFI网络环境下使用").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                download(pathList);
            }
        }).create().show();
    }

    /**
     * Returns value when it lies within 0 to 100, and 0 otherwise: 40 gives 40, while 150 and -5
     * give 0.
     */
    private int getSeekBarValue(int value) {
        int progress = 0;
        for (int i = 0; i <= 100; i++) {
            if (i == value) {
                progress = i;
                break;
            }
        }
        return progress;
    }

    private void order() {
        // Requires a non-empty stored token; without one, it only shows a login hint.
        String token = DataUtil.getSharedPreferencesString(DIYDetailActivity.this, "token", "token");
        if (TextUtils.isEmpty(token)) {
            LayoutUtils.showLongToast(this, "您还没有登录,请先登录！");
        } else {
            // Adds one unit of the chosen option, using id, title and thumb as last set by the
            // slider, the spec menu or showPrice.
            Map<String, String> map = new HashMap<String, String>();
            map.put("objid", id);
            map.put("title", title);
            map.put("type_id", "1");
            map.put("thumb", thumb);
            map.put("num", "1");
            map.put("note", "");
            // On success it confirms and opens the cart screen. On failure it shows the msg field
            // of the response.
            callPostApi("add_shopcart", map, new SuccessResponse<DIYAddShopCarR>() {
                @Override
                public void success(DIYAddShopCarR res) {
                    LayoutUtils.showLongToast(getActivityContext(), "添加购物车成功");
                    startActivity(new Intent(DIYDetailActivity.this, ShopCartActivity1.class));
                }
            }, new FaildResponse<DIYAddShopCarR>() {
                @Override
                public void faild(DIYAddShopCarR res) {
                    showLongToast(res.msg);
                }
            }, null, DIYAddShopCarR.class);
        }
    }
}
