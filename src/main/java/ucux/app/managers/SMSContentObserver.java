package ucux.app.managers;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import org.simple.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码自动填写：注册在 content://sms/ 上，收到新短信时读取收件箱最新一条，
 * 取出其中的验证码(4~6位数字)，以 "sms_code" 事件发给正在输入验证码的界面。
 */
public class SMSContentObserver extends ContentObserver {

    public static final String EVENT_SMS_CODE = "sms_code";

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /** 只处理最近收到的短信 */
    private static final long MAX_AGE_MILLIS = 5 * 60 * 1000L;
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Context mContext;
    private String mLastCode;

    public SMSContentObserver(Activity activity, Handler handler) {
        super(handler);
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(SMS_INBOX,
                    new String[]{"body", "date"},
                    "date > ?", new String[]{String.valueOf(System.currentTimeMillis() - MAX_AGE_MILLIS)},
                    "date desc");
            if (cursor == null || !cursor.moveToFirst()) return;
            String body = cursor.getString(cursor.getColumnIndex("body"));
            String code = getVerifyCode(body);
            // 同一条短信会触发多次 onChange，相同验证码只发一次
            if (code == null || code.equals(mLastCode)) return;
            mLastCode = code;
            EventBus.getDefault().post(code, EVENT_SMS_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * 短信内容中的验证码，没有时返回null
     */
    public static String getVerifyCode(String body) {
        if (body == null || !body.contains("验证码")) return null;
        Matcher matcher = CODE_PATTERN.matcher(body);
        return matcher.find() ? matcher.group(1) : null;
    }
}
