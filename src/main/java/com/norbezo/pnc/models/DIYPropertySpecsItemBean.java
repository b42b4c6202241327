/*
 * Public-field record of one value in DIYPropertySpecsBean.items, with its own status flag
 * defaulting to false and a showmode object that is null until set.
 */
package com.norbezo.pnc.models;

public class DIYPropertySpecsItemBean {
    public int id;
    public int goodspecproperty_id;
    public String showname_front;
    public String showname;
    public String thumb;
    public int ordering;
    public String created_text;
    public String title;
    public String goodspecproperty_text;
    public boolean status;
    public DIYPropertySpecsShowmodeBean showmode;
}
