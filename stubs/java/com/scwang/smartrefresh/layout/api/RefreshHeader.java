// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): a header shown while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    /** The view the layout shows at its top while a refresh runs. */
    View getView();
}
