/*
 * Flat public-field record of one entry in DIYMainBean.items with no behaviour; prices and counts
 * are int, while id is a String, unlike DIYPropertyGoodsBean's int id.
 */
package com.norbezo.pnc.models;

public class DIYMainItemBean {
    public int sales;
    public int total;
    public String thumb;
    public int ordering;
    public String title;
    public String goodssn;
    public String created_text;
    public String showname;
    public int productprice;
    public int marketprice;
    public int spec_id;
    public String cate_text;
    public int cate_id;
    public String spec_text;
    public int iscustom;
    public String iscustom_text;
    public String options_link;
    public String id;
}
