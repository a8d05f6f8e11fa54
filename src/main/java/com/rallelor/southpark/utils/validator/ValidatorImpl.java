/*
 * Validator that throws IllegalArgumentException when a check fails; the one-argument notNull
 * passes a default message to the two-argument form.
 */
package com.rallelor.southpark.utils.validator;

public class ValidatorImpl implements Validator {
    @Override
    public <T> void notNull(T t) {
        this.notNull(t, "The validated object is null");
    }

    @Override
    public <T> void notNull(T t, String message) {
        if (t == null) {
            throw new IllegalArgumentException(message);
        }
    }

    @Override
    public <T> void notEqual(T t, T t2) {
        // A null t makes this call throw NullPointerException instead of the
        // IllegalArgumentException below.
        if (t.equals(t2)) {
            throw new IllegalArgumentException("The validated objects are equal");
        }
    }

    @Override
    public void notLessEqualThen(int t, int t2) {
        // Passes only when t is strictly greater: (6, 5) passes, (5, 5) and (4, 5) throw.
        if (t <= t2) {
            throw new IllegalArgumentException("Object t is equal/greater then t2");
        }
    }
}
