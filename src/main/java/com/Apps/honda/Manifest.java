package com.Apps.honda;

/**
 * Holds the app's custom C2D message permission name as a constant.
 */
public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.Apps.honda.permission.C2D_MESSAGE";
    }
}
