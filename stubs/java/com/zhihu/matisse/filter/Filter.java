// Stand-in for Matisse (com.zhihu.matisse.filter.Filter): base of the size/type filters added to a pick.
package com.zhihu.matisse.filter;

public abstract class Filter {
    /** One kilo: 5 * K * K bytes is 5 MB. */
    public static final int K = 1024;
}
