/*
 * Public-field record of one option; stock and marketprice are Strings here while sales, id and
 * ordering are ints, so numeric use of the strings needs parsing.
 */
package com.norbezo.pnc.models;

public class DIYPropertyOptionsBean {


    public String showname;
    public String stock;
    public String thumb;
    public int sales;
    public int id;
    public String specids;
    public String y_axis_imgs;
    public String x_axis_imgs;
    public String created_text;
    public int ordering;
    public String content;
    public String marketprice;
    public String title;

    public int shopgood_id;
    public String shopgood_text;
    public int sku_id;
    public String sku_text;
}
