// Stand-in for the kareluo PopupMenu (me.kareluo.ui.OptionMenu): one entry of a popup menu.
package me.kareluo.ui;

public class OptionMenu {
    private final String title;

    public OptionMenu(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
