/*
 * Holds the push-message permission name as a compile-time string constant.
 */
package com.solvifen.app;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.solvifen.app.permission.JPUSH_MESSAGE";
    }
}
