/*
 * Provides null-or-empty checks for strings; whitespace-only strings count as not empty.
 */
package com.smart.droid.apps.iambusy.util;

public class StringUtils {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotNullOrEmpty(String str) {
        return !isNullOrEmpty(str);
    }
}
