/*
 * Validator whose checks do nothing, so every argument, null included, passes without an
 * exception.
 */
package com.rallelor.southpark.utils.validator;

public class EmptyValidatorImpl implements Validator {
    @Override
    public <T> void notNull(T t) {
        // empty.
    }

    @Override
    public <T> void notNull(T t, String message) {
        // empty.
    }

    @Override
    public <T> void notEqual(T t, T t2) {
        // empty.
    }

    @Override
    public void notLessEqualThen(int t, int t2) {
        // empty.
    }
}
