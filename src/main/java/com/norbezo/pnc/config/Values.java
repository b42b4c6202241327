/*
 * App-wide constants: a debug switch, a default page size, and integer request and result codes.
 * The codes sit in separate ranges (1xx images and refresh, 2xx sharing, 3xx login, 4xx
 * permissions, 5xx addresses, 1001 for the Alipay SDK), so different results can be told apart.
 */
package com.norbezo.pnc.config;

/**
 * 常用变量
 * 常用参数
 */

public class Values {
    //微信appId
    private static final String APP_ID = "YOUR_WX_APP_ID";

    //调试模式
    public final static boolean DEBUG = true;
    //常用页面大小
    public final static int PAGE_SIZE = 10;

    //选择图片
    public final static int SELECT_IMG_CODE = 101;
    //刷新数据
    public final static int REFASH_DATA = 123;

    //新增、编辑地址
    public final static int EDIT_ADDREDD_CODE = 501;
    public final static int ADD_ADDRESS_CODE = 502;

    //分享
    public final static int SHARE_TO_WX_TIMELINE = 201;
    public final static int SHARE_TO_WX_FRIEND = 202;

    //登录
    public final static int LOGIN_FINISH_RESELT = 301;
    public final static int LOGIN_START_CODE = 302;
    public final static int LOGIN_WX_SUCCESS_CODE = 305;

    //支付宝支付标志
    public static final int SDK_PAY_FLAG = 1001;

    //动态权限的code
    public final static int PERMISSION_READ_WRITE_EXTERNAL_STORAGE_PHONE_CAMERA = 401;


    //微信登陆、分享
    public static final int WEIXIN_TYPE_LOGIN = 1;
    /**
     * These two values are a type for WeChat calls (login or share), not request codes, so they
     * can overlap the ranges above.
     */
    public static final int WEIXIN_TYPE_SHARE = 2;

    //微信appId
    public static String getWXAppId() {

        return "YOUR_WX_APP_ID";

    }
}
