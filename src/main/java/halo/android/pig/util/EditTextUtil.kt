/*
 * Builds input filters for text fields and masks phone numbers and email addresses with regex
 * replacement. The digit filter returns an empty string to reject a typed chunk and null to accept
 * it unchanged.
 */
package halo.android.pig.util

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

import halo.android.logD

/**Input filters and masking helpers for text input*/
object EditTextUtil {

    @JvmStatic
    fun newMaxInputLengthFilter(length: Int): InputFilter {
        return InputFilter.LengthFilter(length)
    }

    @JvmStatic
    fun newPositiveIntNumberInputFilter(): InputFilter {
        return PositiveNumberInputFilter()
    }

    // Accepts digits only and rejects a leading zero
    private class PositiveNumberInputFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int,
                            dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            logD("PositiveNumberInputFilter",
                    "source=$source start=$start end=$end dest=$dest dstart=$dstart dend=$dend")
            return if (!TextUtils.isDigitsOnly(source)) {
                ""
            } else if (dest.isEmpty() && source.isNotEmpty() && source[0].toString() == "0") {
                ""
            } else {
                null
            }
        }
    }

    fun blurryPhone(phone: String): String {
        // Keeps the first three and last four digits of an eleven-digit run, so 13812345678
        // becomes 138****5678.
        return phone.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
    }

    fun blurryEmail(email: String): String {
        return email.replace(Regex("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)"), "$1****$3$4")
    }
}
