package com.fyber.utils;

/**
 * Stand-in for the Fyber string helpers: null-safe trim and emptiness checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * @return the string without surrounding whitespace; null for null
     */
    public static String trim(String s) {
        return s == null ? null : s.trim();
    }

    /**
     * @return true if the string is null or has no characters
     */
    public static boolean nullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * @return true if the string is neither null nor empty
     */
    public static boolean notNullNorEmpty(String s) {
        return !nullOrEmpty(s);
    }
}
