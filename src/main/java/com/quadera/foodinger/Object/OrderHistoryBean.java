/*
 * Plain holder for one past order, filled through its setters; number and date are kept as text
 * and no format is checked.
 */
package com.quadera.foodinger.Object;

import java.util.ArrayList;

/**
 * A past order: its number, date and the dishes ordered.
 */
public class OrderHistoryBean {

    String orderNumber;
    String orderDate;
    ArrayList<RestaurantMenuBean> orderitems;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    /**
     * Returns the stored list itself, so a caller's changes show in this bean; it is null until
     * setOrderitems is called.
     */
    public ArrayList<RestaurantMenuBean> getOrderitems() {
        return orderitems;
    }

    public void setOrderitems(ArrayList<RestaurantMenuBean> orderitems) {
        this.orderitems = orderitems;
    }
}
