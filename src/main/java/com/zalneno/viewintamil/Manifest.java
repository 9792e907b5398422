/*
 * Declares the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.zalneno.viewintamil;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zalneno.viewintamil.permission.C2D_MESSAGE";
    }
}
