/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.gardanex.ahorcado;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.gardanex.ahorcado.permission.C2D_MESSAGE";
    }
}
