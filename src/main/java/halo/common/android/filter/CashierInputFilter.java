/*
 * Filters edits to an amount field: it accepts only digits and points, one point, at most two
 * decimal digits, no leading point, no digit after a lone 0, and a value no greater than
 * Integer.MAX_VALUE. The framework passes the inserted text as source and the current text as
 * dest. Returning an empty string drops the insertion, returning dest's replaced range keeps the
 * text unchanged, and the last line accepts the edit.
 */
package halo.common.android.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入过滤
 */
public class CashierInputFilter implements InputFilter {
    private static final int    MAX_VALUE      = Integer.MAX_VALUE;
    /**
     * Most digits allowed after the point.
     */
    private static final int    POINTER_LENGTH = 2;
    private static final String POINTER        = ".";
    private static final String ZERO           = "0";

    private Pattern mPattern;//正则表达式

    public CashierInputFilter() {
        // Matches any run of digits and points, including the empty string.
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        // An empty source is a deletion, and returning empty lets it through.
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        Matcher matcher = mPattern.matcher(source);
        if (destText.contains(POINTER)) {
            //存在小数点
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString())) {
                    //只能输入一个小数点
                    return "";
                }
                //小数点后最多两位数字
                if (dend > destText.indexOf(POINTER)
                        && destText.length() - destText.indexOf(POINTER) - 1 + sourceText.length() > POINTER_LENGTH) {
                    // Rejects input after the point once it would leave more than two decimal
                    // digits: dest "12.34" already has two. Returning the replaced
                    // range leaves the text unchanged.
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            //没有小数点
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                    //如果第一个输入的是小数点
                    return "";
                }
                // A lone 0 only takes a point: typing 0 then 5 is dropped, so 05 never forms.
                if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {
                    //如果第一个是0,接着输入数字
                    return "";
                }
            }
        }
        //限制范围
        try {
            // Appends source at the end of dest: 2147483647 plus 1 exceeds the bound and is
            // refused.
            if (Double.parseDouble(destText + sourceText) > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
        } catch (NumberFormatException e) {
            // Text with two points fails to parse and is refused, such as pasting 1.2.3 after 3,
            // which gives 31.2.3.
            return dest.subSequence(dstart, dend);
        }

        // For a plain insertion dstart equals dend, so this is just the source.
        return dest.subSequence(dstart, dend) + sourceText;
    }


}
