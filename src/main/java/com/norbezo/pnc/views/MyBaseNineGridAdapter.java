/*
 * Base for the adapters MyNineGridView reads; subclasses supply count, items and cell views from
 * the stored context and list.
 */
package com.norbezo.pnc.views;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Feeds MyNineGridView: one cell view per image url.
 */
public abstract class MyBaseNineGridAdapter {

    protected Context context;

    protected List<String> list;

    public MyBaseNineGridAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public abstract int getCount();

    public abstract String getUrl(int position);

    public abstract Object getItem(int position);

    public abstract long getItemId(int position);

    /**
     * MyNineGridView always passes null here, so each call must build a new view.
     */
    public abstract View getView(int position, View convertView);
}
