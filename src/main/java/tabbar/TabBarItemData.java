package tabbar;

/**
 * What a bottom tab shows: its title and its icons when selected and not.
 */
public interface TabBarItemData {
    String getTitle();

    int getSelectedIcon();

    int getUnselectedIcon();
}
