// Stand-in for MobSDK (com.mob.MobSDK), which ShareSDK needs initialised; there is no Mob service here.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
