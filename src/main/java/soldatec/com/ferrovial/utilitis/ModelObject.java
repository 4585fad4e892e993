/*
 * An enum that carries two resource ids for each constant and exposes them through getters. With
 * no constants declared, values() returns an empty array.
 */
package soldatec.com.ferrovial.utilitis;

/**
 * The pages of CustomPagerAdapter, in page order: each one's title and layout. No screen uses
 * that adapter, so no page is declared.
 */
public enum ModelObject {
    /**
     * The semicolon ends an empty constant list, and Java requires it before the fields and
     * constructor.
     */
    ;

    private final int titleResId;
    private final int layoutResId;

    ModelObject(int titleResId, int layoutResId) {
        this.titleResId = titleResId;
        this.layoutResId = layoutResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getLayoutResId() {
        return layoutResId;
    }
}
