package com.norbezo.pnc.base;

/**
 * The plain {code, msg, data} answer of the Api calls that bring back no model of their own;
 * data keeps whatever the server sent (text, number or object).
 */
public class BaseBean {

    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
