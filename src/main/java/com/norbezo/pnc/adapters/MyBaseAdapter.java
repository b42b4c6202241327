/*
 * Abstract BaseAdapter whose constructor accepts a data list and a context but stores neither.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyBaseAdapter extends BaseAdapter {

    public MyBaseAdapter(List<?> data,Context context){
    }
}
