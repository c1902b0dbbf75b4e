package com.yx.gather.utils;

public class YqArrays {
    /**
     * True when an element of array equals value.
     */
    public static boolean contain(String[] array, String value) {
        for (String s : array) {
            // No element may be null. A null value never matches.
            if (s.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
