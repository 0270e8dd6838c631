/*
 * Pairs a points string with a raw list of sub-points and implements Serializable. Neither field
 * has an initializer, so both are null until set.
 */
package com.quadera.foodinger.Object;

import java.io.Serializable;
import java.util.ArrayList;

public class TGFFBean implements Serializable {

    ArrayList subPoints;
    String points;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public ArrayList getSubPoints() {
        return subPoints;
    }

    public void setSubPoints(ArrayList subPoints) {
        this.subPoints = subPoints;
    }
}
