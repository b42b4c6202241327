package com.norbezo.pnc;

import com.zhihu.matisse.filter.Filter;

/**
 * The picture pickers' filter: a GIF must be at least minWidth x minHeight px and at most
 * maxSize bytes to be picked.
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
