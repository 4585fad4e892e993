/*
 * An immutable pair whose label and icon are fixed by the constructor and only read afterwards.
 */
package soldatec.com.ferrovial.modal;

/**
 * A drawer menu entry: its label and icon.
 */
public class DrawerItem {
    private String name;
    private int iconId;

    public DrawerItem(String name, int iconId) {
        this.name = name;
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public int getIconId() {
        return iconId;
    }
}
