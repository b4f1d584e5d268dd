/*
 * Wraps strings in a SpannableString with ForegroundColorSpan, over the whole text or over every
 * case-insensitive match of a keyword.
 */
package ucux.frame.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Builds coloured text.
 */
public class SpannableUtil {

    /**
     * The whole text in one colour; null text gives an empty string.
     */
    public static SpannableString color(int color, String text) {
        if (text == null) text = "";
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Colours every occurrence of keyword in text (ignoring case); an empty keyword leaves the
     * text plain.
     */
    public static SpannableString highLight(int color, String text, String keyword) {
        if (text == null) text = "";
        SpannableString ss = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) return ss;

        String lowerText = text.toLowerCase();
        String lowerKey = keyword.toLowerCase();
        // Matching runs on lowercased copies of both strings, while the spans go on the unchanged
        // text.
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            int end = start + lowerKey.length();
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes at end, so matches never overlap: text "aaa" with keyword "aa"
            // colours only 0 to 2.
            start = lowerText.indexOf(lowerKey, end);
        }
        return ss;
    }
}
