package com.norbezo.pnc.network;

import android.content.Context;

import com.norbezo.pnc.models.User;
import com.norbezo.pnc.models.UserR;
import com.norbezo.pnc.utils.DataUtil;

public class Contants {

    // The system property pnc.server points the app at another server (the stand-in server in stubs/).
    private final static String ROOT_URL = System.getProperty("pnc.server", "https://www.shop.example");

    public static String getApiUrl() {
        // Retrofit requires the base URL to end in a slash; endpoint names like "get_me_info" are
        // resolved under it.
        return ROOT_URL + "/mapi/";
    }

    public static String getRootUrl() {
        return ROOT_URL;
    }

    /**
     * Fetches the current user; success passes only res.data on, and with a null faildResponse
     * failures reach no callback. A network or HTTP error reaches only errorResponse, when given.
     */
    public static void getUser(Context c, final UserSuccess userSuccess, final FaildResponse faildResponse) {
        getUser(c, userSuccess, faildResponse, null);
    }

    public static void getUser(Context c, final UserSuccess userSuccess, final FaildResponse faildResponse, ErrorResponse errorResponse) {
        NetUtils.callPostApi(c, "get_me_info", null, new SuccessResponse<UserR>() {
            @Override
            public void success(UserR res) {
                userSuccess.success(res.data);
            }
        }, new FaildResponse<UserR>() {
            @Override
            public void faild(UserR res) {
                if (faildResponse != null) {
                    faildResponse.faild(res);
                }
            }
        },errorResponse,UserR.class);
    }


    public interface UserSuccess {
        void success(User user);
    }


    /**
     * Logged in means the stored token differs from the empty string.
     */
    public static boolean isLogined(Context c) {
        return !"".equals(Contants.getToken(c));
    }

    public static String getToken(Context c) {
        return DataUtil.getSharedPreferencesString(c, "token", "token");
    }

    public static String getTimSig(Context c) {
        return DataUtil.getSharedPreferencesString(c, "token", "timsig");
    }

    /**
     * Clears the whole "token" file, which removes the token and the timsig together.
     */
    public static void exitLogin(Context c) {
        DataUtil.clearSharedPreferences(c, "token");
    }
}
