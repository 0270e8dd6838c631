package com.quadera.foodinger.Object;

/**
 * A dish of the day in the cart.
 */
public class DodBean {

    int quantity;

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
