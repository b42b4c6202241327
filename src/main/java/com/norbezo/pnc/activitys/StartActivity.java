/*
 * Splash screen that waits at least 1200 ms after creation, then opens GuideActivity or
 * MainActivity based on a stored "is_guide" value and closes itself.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;

import com.norbezo.pnc.MainActivity;
import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.utils.DataUtil;

public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Translucent status and navigation bar flags are only applied on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            // 状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 导航栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        final long start = System.currentTimeMillis();
        new Thread(){
            @Override
            public void run() {
                long elapsed = System.currentTimeMillis() - start;
                // The wait covers only the time still missing: for example, if the thread starts
                // 300 ms after start, it sleeps 900 ms.
                if(elapsed<1200) {
                    SystemClock.sleep(1200-elapsed);
                }
                // Any stored value other than "1" under "is_guide" in the "guide" preferences
                // sends the user to the guide first.
                if(!DataUtil.getSharedPreferencesString(getActivityContext(),"guide","is_guide").equals("1")){
                    startActivity(new Intent(getActivityContext(), GuideActivity.class));
                }else {
                    startActivity(new Intent(getActivityContext(), MainActivity.class));
                }
                finish();
            }
        }.start();
    }
}
