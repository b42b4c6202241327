package com.norbezo.pnc;

import com.zhihu.matisse.filter.Filter;

/**
 * Matisse选图过滤：gif的最小宽高和最大字节数
 */
public class GifSizeFilter extends Filter {

    private int mMinWidth;
    private int mMinHeight;
    private int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }
}
