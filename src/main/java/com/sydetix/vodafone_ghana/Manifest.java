/*
 * Declares the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.sydetix.vodafone_ghana;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.sydetix.vodafone_ghana.permission.C2D_MESSAGE";
    }
}
