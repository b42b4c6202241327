/*
 * Public-field holder extending BaseNewModel: total, start and an items list of DIYMainItemBean
 * that stays null until assigned.
 */
package com.norbezo.pnc.models;

import java.util.List;

public class DIYMainBean extends BaseNewModel {
    public int total;
    public int start;
    public List<DIYMainItemBean> items;//商品列表
}
