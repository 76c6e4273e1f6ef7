/*
 * Holds the string constant for the package's C2D_MESSAGE permission name.
 */
package com.dalretra.breastfeedinglite;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE =
                "com.dalretra.breastfeedinglite.permission.C2D_MESSAGE";
    }
}
