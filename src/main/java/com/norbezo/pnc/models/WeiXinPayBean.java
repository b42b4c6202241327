/*
 * Holds seven public string fields for a WeChat payment call; nothing checks or converts them
 * here.
 */
package com.norbezo.pnc.models;

public class WeiXinPayBean {

    public String timestamp;
    public String nonce_str;
    public String sign;
    public String mch_id;
    public String package_value;
    public String prepay_id;
    public String appid;

    /**
     * Prints all seven fields in declaration order inside a WeiXinPayBean{...} wrapper.
     */
    @Override
    public String toString() {
        return "WeiXinPayBean{" +
                "timestamp='" + timestamp + '\'' +
                ", nonce_str='" + nonce_str + '\'' +
                ", sign='" + sign + '\'' +
                ", mch_id='" + mch_id + '\'' +
                ", package_value='" + package_value + '\'' +
                ", prepay_id='" + prepay_id + '\'' +
                ", appid='" + appid + '\'' +
                '}';
    }
}
