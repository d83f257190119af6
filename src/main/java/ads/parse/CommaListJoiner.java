package ads.parse;

import android.text.TextUtils;

import common.StringBuilders;

public final class CommaListJoiner extends StringMerger {
    // strips leading and trailing commas; null when the input holds only commas
    public static final String trimCommas(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        int length = input.length();
        int i = 0;
        int i2 = 0;
        while (i2 < input.length() && input.charAt(i2) == ',') {
            i2++;
        }
        while (length > 0) {
            int i3 = length - 1;
            if (input.charAt(i3) != ',') {
                break;
            }
            length = i3;
        }

        if (length < i2) {
            return null;
        }
        if (i2 == 0) {
            if (length == input.length()) {
                return input;
            }
        } else {
            i = i2;
        }
        return input.substring(i, length);
    }

    @Override
    public final String merge(String str, String str2) {
        String trimCommas = trimCommas(str);
        String trimCommas2 = trimCommas(str2);
        if (TextUtils.isEmpty(trimCommas)) {
            return trimCommas2;
        }
        return TextUtils.isEmpty(trimCommas2) ? trimCommas : StringBuilders.appendAll(
                new StringBuilder(String.valueOf(trimCommas).length() + 1 + String.valueOf(trimCommas2).length()),
                trimCommas, "", trimCommas2);
    }
}
