/*
 * Public-field record for one spec group: a showname, its items list and a mutable status flag,
 * the only field given an explicit initial value.
 */
package com.norbezo.pnc.models;

import java.util.List;

public class DIYPropertySpecsBean {
    /**
     * 属性名/标签名（筛选器）
     */
    public String showname;
    /**
     * 属性值（筛选器）
     */
    public List<DIYPropertySpecsItemBean> items;
    /**
     * 是否被选择过
     */
    public boolean status = false;


    public String img_press;
    public int id;
    public String img_normal;
    public int ordering;
    public int spec_id;
    public String spec_text;
    public String title;
    public String description;
    public String created_text;
    public String item_link;
}
