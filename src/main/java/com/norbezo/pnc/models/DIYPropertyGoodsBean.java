/*
 * Carries the same field names as DIYMainItemBean but with id as an int; all fields are public,
 * and unset ints read 0 and unset strings read null.
 */
package com.norbezo.pnc.models;

public class DIYPropertyGoodsBean {

    public  int cate_id;
    public  String showname;
    public  String options_link;
    public  String goodssn;
    public  int sales;
    public  String cate_text;
    public  String created_text;
    public  String thumb;
    public  int id;
    public  int marketprice;
    public  int spec_id;
    public  int productprice;
    public  int ordering;
    public  String spec_text;
    public  String title;
    public  int total;
    /**
     * 是否定制
     */
    public  int iscustom;
    public  String iscustom_text;
}
