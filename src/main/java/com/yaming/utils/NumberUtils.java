package com.yaming.utils;

public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * The text as an int, or the default when it is not a number.
     */
    public static int toInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
