/*
 * Carries a single food-preference choice and implements Serializable.
 */
package com.quadera.foodinger.Object;

import java.io.Serializable;

public class FilterBean implements Serializable {

    /**
     * A boxed Boolean is null until it is set, so unboxing it in a condition throws.
     */
    Boolean foodPreference;

    public Boolean getFoodPreference() {
        return foodPreference;
    }

    public void  setFoodPreference(Boolean foodPreference) {
        this.foodPreference = foodPreference;
    }
}
