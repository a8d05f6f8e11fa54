/*
 * Immutable pixel width-and-height pair with value equality and a matching hash, so it can serve
 * as a map key; ZERO_SIZE is a shared 0x0 instance.
 */
package com.rallelor.southpark.utils;

public final class SizePxUnit {

    private static final int HASH_INT = 31;
    public static final SizePxUnit ZERO_SIZE = new SizePxUnit(0, 0);

    private final int width;
    private final int height;

    public SizePxUnit(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SizePxUnit size = (SizePxUnit) o;

        // True only when both width and height match.
        return !(getWidth() != size.getWidth()) && !(getHeight() != size.getHeight());

    }

    @Override
    public int hashCode() {
        int result = getWidth();
        // Mixes with the multiplier 31: 10x20 gives 31*10+20 = 330, and sizes that are equal
        // always hash alike.
        result = HASH_INT * result + getHeight();
        return result;
    }

    @Override
    public String toString() {
        return "Size{" +
            "width=" + getWidth() +
            ", height=" + getHeight() +
            '}';
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
