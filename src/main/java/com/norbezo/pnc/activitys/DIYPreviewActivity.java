/*
 * Shows one drawable at a time from two numbered image sequences, with swipes stepping through
 * them and buttons to close the screen or open the detail screen. Touches reach the activity's
 * onTouchEvent, which hands them to a GestureDetector. Its onScroll picks the axis, moves the
 * matching counter by one with wraparound, rebuilds a name such as "a7" or "b12" and loads it
 * through setImage. Each axis keeps its own counter and name, so switching axes resumes where that
 * sequence left off.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;

import java.io.InputStream;

public class DIYPreviewActivity extends BaseActivity {

    private Button btnBack, btnDetail;
    private ImageView imgView;

    /**
     * Position in the "a" sequence, kept within 1 to count by the wraparound in onScroll; it
     * starts at 1 to match the initial imageName.
     */
    private int num = 1;
    private String imageName = "a1";
    private int count = 32;
    private String start = "a";

    private String imageName1 = "b1";
    private int count1 = 40;
    private String start1 = "b";

    /**
     * Position in the "b" sequence, kept within 1 to count1 by onScroll; it starts at 1 to match
     * imageName1.
     */
    private int num1 = 1;

    /**
     * Compared with raw MotionEvent coordinates, so the threshold is 10 pixels whatever the screen
     * density.
     */
    protected static final float FLIP_DISTANCE= 10;
    /**
     * Set once a swipe has stepped, so each swipe steps one image; the next down clears it.
     */
    private boolean flipped = false;
    GestureDetector mDetector ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_preview);
        initView();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back closes this screen; Detail opens DIYDetailActivity with no extras and leaves
            // this one on the back stack.
            switch (v.getId()){
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.btnDetail:
                    startActivity(new Intent(getActivityContext(), DIYDetailActivity.class));
                    break;
            }
        }
    };

    private void initView(){
        btnBack = (Button)findViewById(R.id.btnBack);
        btnDetail = (Button)findViewById(R.id.btnDetail);
        imgView = (ImageView)findViewById(R.id.imgView);

        // Runs after imgView is found, since setImage writes into it; the screen opens on the
        // first "a" image.
        setImage(imageName);

        btnBack.setOnClickListener(listener);
        btnDetail.setOnClickListener(listener);
        // setOnClickListener makes the view clickable again, so the setClickable(false) below has
        // to come after it.
        imgView.setOnClickListener(listener);
        // A clickable image would take the touches, and the swipes would never reach onTouchEvent.
        imgView.setClickable(false);

        // Horizontal swipes step through the "a" images, vertical swipes through the "b" images
        mDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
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
            public boolean onScroll(MotionEvent downEvent, MotionEvent motionEvent1, float v, float v1) {
                if (flipped)
                    return false;
                // The axis is chosen by whichever total displacement from the down point is
                // larger; a diagonal drag of 30 px across and 20 px down counts as horizontal.
                if (Math.abs(downEvent.getX() - motionEvent1.getX()) > Math.abs(downEvent.getY() - motionEvent1.getY())) {
                    // onScroll fires many times during one drag, and the distance is always
                    // measured from the down event. Once past FLIP_DISTANCE, the swipe steps once.
                    if (downEvent.getX() - motionEvent1.getX() > FLIP_DISTANCE) {
                        // Steps by one and wraps: from 1, going back gives 0, which wraps to 32.
                        // From 32, going forward gives 33, which wraps to 1.
                        num --;
                        if(num <= 0)
                            num = count;
                        imageName = start + num;
                        setImage(imageName);
                        flipped = true;
                        return true;
                    } else if (motionEvent1.getX() - downEvent.getX() > FLIP_DISTANCE) {
                        num ++;
                        if(num > count)
                            num = 1;
                        imageName = start + num;
                        setImage(imageName);
                        flipped = true;
                        return true;
                    }
                } else {
                    // Dragging up decrements num1 and dragging down increments it, wrapping within
                    // 1 to 40; for example, from 40 a downward drag of 12 px gives 41, which wraps
                    // to 1 and loads "b1".
                    if (downEvent.getY() - motionEvent1.getY() > FLIP_DISTANCE) {
                        num1 --;
                        if(num1 <= 0)
                            num1 = count1;
                        imageName1 = start1 + num1;
                        setImage(imageName1);
                        flipped = true;
                        return true;
                    } else if (motionEvent1.getY() - downEvent.getY() > FLIP_DISTANCE) {
                        num1 ++;
                        if(num1 > count1)
                            num1 = 1;
                        imageName1 = start1 + num1;
                        setImage(imageName1);
                        flipped = true;
                        return true;
                    }
                }
                // Drags still inside FLIP_DISTANCE, and any move after a step in the same gesture,
                // are left unconsumed.
                return false;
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

    private void setImage(String name){
        // The name is resolved as a drawable in this app's package, so every generated name from
        // "a1" to "a32" and "b1" to "b40" must exist as a drawable resource.
        imgView.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(name, "drawable", getPackageName())));
    }

    public Bitmap readBitMap(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565; //表示16位位图 565代表对应三原色占的位数
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is,null,opt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view inside the activity handled arrive here; each one goes to the
        // detector, whose result decides whether the event counts as handled.
        return mDetector.onTouchEvent(event);
    }
}
