/*
 * Checks text. isNum matches plain decimal numbers with a regex. setEditTextInputFilter adds a
 * filter to an EditText that strips surrogate characters, other-symbol characters and the
 * FORBIDDEN set, and it keeps any filters already installed.
 */
package com.belmerex.api.tools;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.belmerex.api.player.tools.ToastHelper;

import java.util.regex.Pattern;

public class NumberTools {

    /**
     * An optional minus sign, then digits, then an optional fraction with at least one digit.
     * "1.", ".5", "+2" and "1e3" all fail.
     */
    private static final Pattern NUMBER = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");

    /**
     * Characters a title may not hold: the ones file systems reject, since titles end up in
     * file names.
     */
    private static final Pattern FORBIDDEN = Pattern.compile("[\\\\/:*?\"<>|]");

    /**
     * True for a decimal number such as "12", "-3" or "2.0005"; false for null, empty or any
     * other text.
     */
    public static boolean isNum(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Whitespace around the text is trimmed first, so " 12 " passes.
        return NUMBER.matcher(str.trim()).matches();
    }

    /**
     * Keeps emoji and the characters file names cannot hold out of the field; a rejected entry
     * shows a toast.
     */
    public static void setEditTextInputFilter(final Context context, EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Any surrogate half is rejected, which removes every character outside the
                    // Basic Multilingual Plane, not only emoji. OTHER_SYMBOL also catches
                    // single-unit symbols such as ©.
                    boolean bad = Character.isSurrogate(c)
                            || Character.getType(c) == Character.OTHER_SYMBOL
                            || FORBIDDEN.matcher(String.valueOf(c)).matches();
                    if (bad) {
                        // The builder is created at the first bad character and seeded with the
                        // good characters before it. It stays null when every character is
                        // allowed.
                        if (sb == null) {
                            sb = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (sb != null) {
                        sb.append(c);
                    }
                }
                if (sb == null) {
                    // Returning null tells the framework to take the input unchanged, so no toast
                    // appears when nothing was removed.
                    return null;
                }
                ToastHelper.showToast(context, "不支持输入表情或特殊字符");
                // The returned text, with the bad characters taken out, replaces the typed or
                // pasted input. The toast shows once per filtered edit.
                return sb.toString();
            }
        };
        // The new filter is appended after the existing ones, such as a length limit, instead of
        // replacing them.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
