/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.elrinex.kiranastore;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.elrinex.kiranastore.permission.C2D_MESSAGE";
    }
}
