package com.quadera.foodinger.Object;

/**
 * A menu category shown on the home page.
 */
public class CategoryBean {

    String name;
    String image;

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
