/*
 * Holds one menu category's heading image and heading text along with its list of menu items, all
 * set and read through plain accessors that do no checks.
 */
package com.quadera.foodinger.Object;

import java.util.ArrayList;

public class CustomCategoryMenuBean {

    String imageHead, textHead;
    /**
     * Raw list with no element type and no initializer, so it is null until setMenuItemList runs,
     * and the getter hands back the stored list itself.
     */
    ArrayList menuItemList;

    public String getTextHead() {
        return textHead;
    }

    public void setTextHead(String textHead) {
        this.textHead = textHead;
    }

    public String getImageHead() {
        return imageHead;
    }

    public void setImageHead(String imageHead) {
        this.imageHead = imageHead;
    }

    public ArrayList getMenuItemList() {
        return menuItemList;
    }

    public void setMenuItemList(ArrayList menuItemList) {
        this.menuItemList = menuItemList;
    }
}
