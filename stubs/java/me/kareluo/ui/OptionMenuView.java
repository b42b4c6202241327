// Stand-in for the kareluo PopupMenu (me.kareluo.ui.OptionMenuView): the menu's click listener.
package me.kareluo.ui;

public class OptionMenuView {

    public interface OnOptionMenuClickListener {
        /** Returns true when the menu should close. */
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }
}
