/*
 * Holds the app's custom permission names as string constants, each prefixed with the application
 * ID.
 */
package com.rallelor.southpark;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.rallelor.southpark.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.rallelor.southpark.permission.RECEIVE_ADM_MESSAGE";
        public static final String UA_DATA = "com.rallelor.southpark.permission.UA_DATA";
    }
}
