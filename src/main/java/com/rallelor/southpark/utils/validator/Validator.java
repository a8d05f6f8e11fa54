/*
 * Argument checks that an implementation may enforce by throwing, or may ignore.
 */
package com.rallelor.southpark.utils.validator;

public interface Validator {
    <T> void notNull(T t);

    <T> void notNull(T t, String message);

    <T> void notEqual(T t, T t2);

    /* t <= t2*/
    void notLessEqualThen(int t, int t2);
}
