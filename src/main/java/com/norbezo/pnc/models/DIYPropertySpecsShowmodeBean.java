/*
 * Two-string record of id and value; also used as DIYAddShopCarBean's type and user.
 */
package com.norbezo.pnc.models;

public class DIYPropertySpecsShowmodeBean {
    /**
     * 标签类别
     */
    public String id;
    public String value;
}
