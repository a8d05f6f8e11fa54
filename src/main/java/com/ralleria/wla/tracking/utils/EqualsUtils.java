/*
 * Static helpers that compare two SparseArrays of strings, or two string-keyed maps, entry by
 * entry. Each walks both collections in step and returns false at the first pair that differs. A
 * size mismatch returns false without any walk, and two empty collections compare equal.
 */
package com.ralleria.wla.tracking.utils;

import android.util.SparseArray;

import java.util.Iterator;
import java.util.Map;

public class EqualsUtils {

    private EqualsUtils() {
    }

    public static boolean twoSparseArraysAreEqual(SparseArray<String> sparseOne, SparseArray<String> sparseTwo) {

        boolean isSparseEquals = false;
        int i = 0, j = 0;

        if (sparseOne.size() == sparseTwo.size()) {
            isSparseEquals = true;

            while (i < sparseOne.size() && j < sparseTwo.size()) {
                // SparseArray keeps its keys in ascending order, so equal contents line up by
                // index. For example, {1:"a",5:"b"} against {1:"a",5:"c"} fails at index 1 on the
                // value. Keys are compared as ints, values with equals.
                if (sparseOne.keyAt(i) != sparseTwo.keyAt(j) || !sparseOne.valueAt(i).equals(sparseTwo.valueAt(j))) {
                    return false;
                }
                i++;
                j++;
            }
        } else {
            isSparseEquals = false;
        }

        return isSparseEquals;
    }


    public static boolean twoMapsAreEqual(Map<String, Object> mapOne, Map<String, Object> mapTwo) {

        boolean mapsAreEqual = false;
        Iterator<Map.Entry<String, Object>> i = mapOne.entrySet().iterator();
        Iterator<Map.Entry<String, Object>> j = mapTwo.entrySet().iterator();


        if (mapOne.size() == mapTwo.size()) {
            mapsAreEqual = true;

            while (i.hasNext() && j.hasNext()) {

                Map.Entry iEntry = i.next();
                Map.Entry jEntry = j.next();

                // Entries are paired by iteration order, so the maps match only when both
                // iterators yield the same key sequence. A null value matches only null.
                boolean keysEqual = iEntry.getKey().equals(jEntry.getKey());
                boolean valuesEqual = iEntry.getValue() == null
                        ? jEntry.getValue() == null
                        : iEntry.getValue().equals(jEntry.getValue());
                if (!keysEqual || !valuesEqual) {
                    return false;
                }
            }
        } else {
            mapsAreEqual = false;
        }
        return mapsAreEqual;
    }
}
