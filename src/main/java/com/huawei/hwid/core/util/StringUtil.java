package com.huawei.hwid.core.util;

/**
 * String helpers of the account SDK.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /**
     * Replaces patterns in a text: the array holds pairs of a regular expression and its
     * replacement, applied in order.
     *
     * @param text text
     * @param pairs pattern, replacement, pattern, replacement ...
     * @return the text with the patterns replaced
     */
    public static String replacePatterns(String text, String[] pairs) {
        if (text == null || pairs == null) {
            return text;
        }
        String result = text;
        // Entries are read two at a time, so an odd last pattern without a replacement is ignored.
        // Each pattern is a regular expression applied to the previous result.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // A null replacement deletes the matches. quoteReplacement makes '$' and '\' in the
            // replacement literal.
            String replacement = pairs[i + 1] == null ? "" : pairs[i + 1];
            result = result.replaceAll(pairs[i],
                    java.util.regex.Matcher.quoteReplacement(replacement));
        }
        return result;
    }
}
