package ucux.app.managers;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 用户输入校验：帐号、密码、手机号、邮箱
 */
public class InputChecker {

    /** 密码长度范围 */
    public static final int PSD_MIN_LENGTH = 6;
    public static final int PSD_MAX_LENGTH = 20;
    /** 已加密的密码（上次登录保存的md5）的长度，同BaseApi.wrapMd5Password */
    public static final int PSD_MD5_LENGTH = 32;

    /** 帐号长度范围（帐号可以是用户名、手机号或邮箱） */
    public static final int ACCOUNT_MIN_LENGTH = 2;
    public static final int ACCOUNT_MAX_LENGTH = 50;

    /** 大陆手机号：1开头的11位数字 */
    private static final Pattern TEL_PATTERN = Pattern.compile("^1\\d{10}$");

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

    /** 帐号：字母、数字、下划线、点、横线、@，不含空白 */
    private static final Pattern ACCOUNT_PATTERN = Pattern.compile("^[A-Za-z0-9_.@\\-]+$");

    /** 密码：不含空白的可见字符 */
    private static final Pattern PSD_PATTERN = Pattern.compile("^\\S+$");

    public static boolean isValidTelNumber(String tel) {
        return !TextUtils.isEmpty(tel) && TEL_PATTERN.matcher(tel.trim()).matches();
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL_PATTERN.matcher(email.trim()).matches();
    }

    public static boolean isValidAccount(String account) {
        if (TextUtils.isEmpty(account))
            return false;
        String acc = account.trim();
        return acc.length() >= ACCOUNT_MIN_LENGTH && acc.length() <= ACCOUNT_MAX_LENGTH
                && ACCOUNT_PATTERN.matcher(acc).matches();
    }

    public static boolean isValidPassword(String psd) {
        if (TextUtils.isEmpty(psd))
            return false;
        return (psd.length() >= PSD_MIN_LENGTH && psd.length() <= PSD_MAX_LENGTH
                || psd.length() == PSD_MD5_LENGTH) && PSD_PATTERN.matcher(psd).matches();
    }

    public static String getInValidAccountTipStr() {
        return "请输入正确的帐号（" + ACCOUNT_MIN_LENGTH + "-" + ACCOUNT_MAX_LENGTH + "位字母、数字、手机号或邮箱）";
    }

    public static String getInvalidPsdTipStr() {
        return "密码长度为" + PSD_MIN_LENGTH + "-" + PSD_MAX_LENGTH + "位，且不能包含空格";
    }

    public static String getInvalidMoblieNoTip() {
        return "请输入正确的11位手机号码";
    }
}
