/*
 * Public-field record holding every scalar as a String, including id, num and ordering, plus two
 * DIYPropertySpecsShowmodeBean objects for type and user.
 */
package com.norbezo.pnc.models;

public class DIYAddShopCarBean {
    public String id;
    public String objid;
    public String num;
    public String note;
    public String title;
    public String thumb;
    public String obj_json;
    public String ordering;
    public String created_text;
    public String showname;
    public DIYPropertySpecsShowmodeBean type;
    public DIYPropertySpecsShowmodeBean user;
}
