// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): a footer shown while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    /** The view the layout shows at its bottom while a load-more runs. */
    View getView();
}
