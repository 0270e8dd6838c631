/*
 * Holds the custom C2D_MESSAGE permission name for this package.
 */
package com.quadera.foodinger;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.quadera.foodinger.permission.C2D_MESSAGE";
    }
}
