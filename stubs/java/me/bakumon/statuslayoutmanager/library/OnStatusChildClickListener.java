// Stand-in for StatusLayoutManager (me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener):
// taps on the clickable view of the empty, error or custom layout.
package me.bakumon.statuslayoutmanager.library;

import android.view.View;

public interface OnStatusChildClickListener {
    void onEmptyChildClick(View view);

    void onErrorChildClick(View view);

    void onCustomerChildClick(View view);
}
