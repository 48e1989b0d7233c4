/*
 * The array is never read, so null and empty arrays are accepted like any other.
 */
package com.android.sdk.util;

/**
 * Stands in for the SDK's table of hidden strings, which this project does not have: nothing is
 * decoded, and every entry reads as the empty string.
 */
public class StringTable {

    public static String getStringFromTable(int[] entries) {
        return "";
    }
}
