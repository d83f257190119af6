/*
 * Merges two comma-list strings. Commas are first stripped from both ends of each side. If either
 * trimmed side is empty, the other side is returned; otherwise the two are appended into a builder
 * sized for both plus one character.
 */
package ads.parse;

import android.text.TextUtils;

import common.StringBuilders;

public final class CommaListJoiner extends StringMerger {
    // strips leading and trailing commas; null when the input holds only commas
    public static final String trimCommas(String input) {
        // A null or empty input is returned unchanged.
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        int length = input.length();
        int begin = 0;
        int leadingCommas = 0;
        // This loop counts the leading commas.
        while (leadingCommas < input.length() && input.charAt(leadingCommas) == ',') {
            leadingCommas++;
        }
        // This loop walks length back past the trailing commas. For ",a,," leadingCommas is 1 and
        // length stops at 2, so the result is substring(1, 2) = "a".
        while (length > 0) {
            int last = length - 1;
            if (input.charAt(last) != ',') {
                break;
            }
            length = last;
        }

        if (length < leadingCommas) {
            return null;
        }
        // With no commas at either end, the original instance is returned without copying.
        if (leadingCommas == 0) {
            if (length == input.length()) {
                return input;
            }
        } else {
            begin = leadingCommas;
        }
        return input.substring(begin, length);
    }

    @Override
    public final String merge(String first, String second) {
        String trimmedFirst = trimCommas(first);
        String trimmedSecond = trimCommas(second);
        // trimCommas may return null, which isEmpty treats as empty. So merge(",,", null) returns
        // null.
        if (TextUtils.isEmpty(trimmedFirst)) {
            return trimmedSecond;
        }
        return TextUtils.isEmpty(trimmedSecond) ? trimmedFirst : StringBuilders.appendAll(
                new StringBuilder(String.valueOf(trimmedFirst).length() + 1 + String.valueOf(trimmedSecond).length()),
                trimmedFirst, "", trimmedSecond);
    }
}
