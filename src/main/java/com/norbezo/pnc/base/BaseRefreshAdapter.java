/*
 * Base ListView adapter for the refreshing screens. Rows are inflated from rid and bound by the
 * subclass's convert, which also receives the owning activity and fragment. updateView merges a
 * fetched page into dataList, either by appending it or by rewriting the slice that page covers,
 * and then calls notifyDataSetChanged. getPositionPage maps a row back to the page it belongs to.
 */
package com.norbezo.pnc.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.utils.LayoutUtils;

import java.util.List;

// 自定义刷新adapter，列表适配器

// BaseAdapter的用法总结一下就是：要提供怎么显示每个项、每个项需要显示什么数据，这个BaseAdapter就是在这个角色，充当了一个ListView与其他组件的中间件。

// 抽象方法convert，绑定view和数据，待子Adapter实现，完成数据渲染；

public abstract class BaseRefreshAdapter<T extends BaseModel, A extends BaseRefreshActivity, F extends BaseRefreshFragment> extends BaseAdapter {

    // Context上下文信息
    private Context context = null;
    private int rid;
    // 通用列表数据集
    public List<T> dataList = null;
    // 一个inflater类
    private LayoutInflater inflater = null;
    // 关联的activity
    private A activity = null;
    // 模块fragment
    private F fragment = null;

    // 构造方法
    public BaseRefreshAdapter(Context context, int rid, List<T> dataList, A activity, F fragment) {
        // The adapter stores the caller's own list, so the adapter and its owner share a single
        // list.
        this.context = context;
        this.dataList = dataList;
        this.rid = rid;
        inflater = LayoutInflater.from(context);
        this.activity = activity;
        this.fragment = fragment;
    }

    public Context getContext() {
        return this.context;
    }

    public A getActivity() {
        return this.activity;
    }

    public F getFragment() {
        return this.fragment;
    }

    // 根据position计算其所在的page（每页10项）
    public int getPositionPage(int position) {
        // Uses integer division: with PAGE_SIZE 10, positions 0 to 9 give 1 and position 25 gives
        // 3.
        return (position / Values.PAGE_SIZE) + 1;
    }

    // 获取每一项view
    public View getView(int position, View convertView, ViewGroup parent) {
        // 绑定布局，填充控件
        View view = inflater.inflate(rid, null);
        // 抽象方法，子View实现绑定数据逻辑
        convert(context, view, dataList.get(position), position, activity, fragment);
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
        return position;
    }

    // 由子Adapter实现，完成数据渲染功能
    protected abstract void convert(Context context, View view, T t, int position, A activity, F fragment);

    /**
     * 列表更新；
     * 1、非指定页刷新时，直接将新数据addall dataList即可；
     * 2、刷新指定页时，用updateList覆盖dataList中itemPage页对应的位置；
     * 可先删除该页第一项（isDelete），或在addIndex处插入updateList的第一项（isAdd）。
     */
    public void updateView(List<T> updateList, int itemPage, boolean isLoadRefresh, boolean isAdd, boolean isDelete, int addIndex) {

        try {

            if (isLoadRefresh) {

                // 这里的itemPage是当前操作item的第几页；
                // 1: start = 0, end = 0+updateList.size;  2: start = 10, end = 10+updateList.size;
                int start = (itemPage - 1) * Values.PAGE_SIZE;
                int end = start + updateList.size();
                // Worked case with PAGE_SIZE 10, itemPage 2 and 10 new items: start is 10 and end
                // is 20. With isDelete, index 10 is removed and end drops to 19, so indices 10 to
                // 18 receive updateList[0] to updateList[8].
                if (isDelete) {
                    dataList.remove(start);
                    end--;
                }
                if (isAdd) {
                    // 往固定位置添加一个item
                    dataList.add(addIndex, updateList.get(0));
                }

                LayoutUtils.showErrorLog(start + "-" + end + "-" + updateList.size() + "-" + dataList.size());
                LayoutUtils.showErrorLog("start:" + start + "-end:" + end);

                // set() replaces the items the list already holds; items past its end are added,
                // so a page that came back longer grows the list.
                for (int i = start; i < end; i++) {
                    if (i < dataList.size()) {
                        dataList.set(i, updateList.get(i - start));
                    } else {
                        dataList.add(updateList.get(i - start));
                    }
                }
            } else {
                // 直接更新即可
                dataList.addAll(updateList);
            }
            notifyDataSetChanged();
        } catch (Exception err) {
            // Any exception above, such as an IndexOutOfBoundsException from remove, add or get,
            // is only logged. notifyDataSetChanged is then skipped, and dataList may be left
            // partly changed.
            LayoutUtils.showErrorLog(err.toString());
        }
    }


}
