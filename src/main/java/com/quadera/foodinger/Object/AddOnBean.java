/*
 * Plain holder for one add-on, filled through its setters with nothing checked. It keeps the id,
 * name, rate, title and categ that PojoMenuNew.AddOn carries, plus an enabled flag.
 */
package com.quadera.foodinger.Object;

import java.io.Serializable;

/**
 * One add-on choice of a dish. Serializable, since it sits in RestaurantMenuBean lists that go
 * into a Bundle.
 */
public class AddOnBean implements Serializable {

    String id;
    String name;
    /**
     * The price is kept as text, like PojoMenuNew.AddOn.rate, so it must be parsed before any sum.
     */
    String rate;
    String title;
    String categ;
    /**
     * Starts false when a bean is created and stays so until setEnabled is called.
     */
    boolean enabled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCateg() {
        return categ;
    }

    public void setCateg(String categ) {
        this.categ = categ;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
