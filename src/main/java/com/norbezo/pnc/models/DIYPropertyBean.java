/*
 * Groups one DIYPropertyGoodsBean with its options and specs lists, both null until assigned.
 */
package com.norbezo.pnc.models;

import java.util.List;

/**
 * 定制属性
 */
public class DIYPropertyBean extends BaseNewModel {
    public DIYPropertyGoodsBean goods;
    public List<DIYPropertyOptionsBean> options;
    public List<DIYPropertySpecsBean> specs;
}
