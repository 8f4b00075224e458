/*
 * Holds the package's C2D_MESSAGE permission name as a constant string.
 */
package com.es.aries.ibabyview;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.es.aries.ibabyview.permission.C2D_MESSAGE";
    }
}
