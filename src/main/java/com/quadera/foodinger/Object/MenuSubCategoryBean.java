package com.quadera.foodinger.Object;

/**
 * A sub category heading of a menu: name, icon, the list position it scrolls to, and whether it is
 * selected.
 */
public class MenuSubCategoryBean {

    String subCategoryName;
    String image;
    int scrollTo;
    boolean selected;

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getScrollTo() {
        return scrollTo;
    }

    public void setScrollTo(int scrollTo) {
        this.scrollTo = scrollTo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
