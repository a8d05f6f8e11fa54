package com.ralleria.wla.tracking.utils;

/**
 * String helpers of the tracking library.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * Joins the parts' string values with the separator; a null part is written as an empty string.
     */
    public static String join(Object[] array, char separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            if (array[i] != null) {
                builder.append(array[i]);
            }
        }
        return builder.toString();
    }
}
