package com.quadera.foodinger.Object;

import java.io.Serializable;

/**
 * One add-on group of a cart line: names joined by "-", ids joined by "-s-", with its count and
 * price. Serializable, like RestaurantMenuBean.
 */
public class CartItemAddOn implements Serializable {

    String addOnList;
    String addOnId;
    int itemCount;
    int itemPrice;

    public String getAddOnList() {
        return addOnList;
    }

    public void setAddOnList(String addOnList) {
        this.addOnList = addOnList;
    }

    public String getAddOnId() {
        return addOnId;
    }

    public void setAddOnId(String addOnId) {
        this.addOnId = addOnId;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(int itemPrice) {
        this.itemPrice = itemPrice;
    }
}
