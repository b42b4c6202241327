/*
 * Generic list holder whose items start as an empty ArrayList, so iteration needs no null check
 * unless items is reassigned.
 */
package com.norbezo.pnc.models;

import java.util.ArrayList;
import java.util.List;

public class DataListModel<T> {
    /**
     * 总数，list模型分页相关
     */
    public int total;
    /**
     * 起始点，list模型分页相关
     */
    public int start;
    /**
     * list model中的数据
     */
    public List<T> items = new ArrayList<T>();
    /**
     * Null until assigned; no default instance is created.
     */
    public UserDynamic userdynamic;
}
