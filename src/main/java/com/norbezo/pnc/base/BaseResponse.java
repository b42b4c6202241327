package com.norbezo.pnc.base;

public class BaseResponse {
    // code 用于判断请求接口
    public int code;
    // msg 用于显示提示
    public String msg;

    /**
     * Code 0 means success; any other code counts as failure.
     */
    public boolean success() {
        return code == 0;
    }
}
