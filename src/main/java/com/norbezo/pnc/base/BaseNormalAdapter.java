/*
 * A generic ListView adapter over a list supplied by the caller. Count, items and ids come
 * straight from dataList. Each row is inflated from the layout id rid and handed to the subclass's
 * convert together with its item and position.
 */
package com.norbezo.pnc.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

// 自定义通用adapter，列表适配器

// BaseAdapter的用法总结一下就是：要提供怎么显示每个项、每个项需要显示什么数据，这个BaseAdapter就是在这个角色，充当了一个ListView与其他组件的中间件。

// 抽象方法convert，绑定view和数据，待子Adapter实现，完成数据渲染；

public abstract class BaseNormalAdapter<T> extends BaseAdapter {

    // Context上下文信息
    private Context context = null;
    private int rid;
    // 通用列表数据集
    public List<T> dataList = null;
    // 一个inflater类
    private LayoutInflater inflater = null;

    // 构造方法
    public BaseNormalAdapter(Context context, int rid, List<T> dataList) {
        this.context = context;
        // The adapter stores the caller's own list, so later changes to it appear in the list
        // after notifyDataSetChanged.
        this.dataList = dataList;
        this.rid = rid;
        inflater = LayoutInflater.from(context);
    }

    // 获取每一项view
    public View getView(int position, View convertView, ViewGroup parent) {
        // 里面取出一项数据
        T t = dataList.get(position);
        // 绑定布局，填充控件
        View view = inflater.inflate(rid, null);
        // 抽象方法，子View实现绑定数据逻辑
        convert(context, view, t, position);
        return view;
    }

    // 获取总的数量
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id shifts when items are inserted or removed
        // before it.
        return position;
    }

    // 由子Adapter实现，完成数据渲染功能
    protected abstract void convert(Context context, View view, T t, int position);


}
