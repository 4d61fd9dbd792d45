package com.zendesk.util;

/**
 * Stand-in for the one member of an outside utility library that the app calls; that library is
 * not served by any registry reached here.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** True when the text is non-empty and every character is a digit. */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) return false;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) return false;
        }
        return true;
    }
}
