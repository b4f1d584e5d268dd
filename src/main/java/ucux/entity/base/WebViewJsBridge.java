/*
 * Describes one script bridge call: a method name, string parameters, a callback name with its
 * JSON value, and the source string given at construction. Parameter keys are upper-cased when
 * stored and when looked up, so lookups ignore key case. The typed getters turn missing or
 * unparsable values into 0 or false.
 */
package ucux.entity.base;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.HashMap;

public class WebViewJsBridge {
    public WebViewJsBridge(String source) {
        mSource = source;
    }

    private String method;
    private HashMap<String, String> params;
    private String callBack;
    private String callBackJsonValue;
    public String mSource;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public String getCallBack() {
        return callBack;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    public String getCallBackJsonValue() {
        return callBackJsonValue;
    }

    public void setCallBackJsonValue(String callBackJsonValue) {
        this.callBackJsonValue = callBackJsonValue;
    }

    @SuppressLint("DefaultLocale")
    public void addParams(String dkey, String value) {
        // Empty keys are dropped. A null or empty value is stored as an empty string, so getParams
        // cannot tell it from a missing key.
        if (TextUtils.isEmpty(dkey))
            return;

        if (params == null)
            params = new HashMap<>();

        String key = dkey.toUpperCase();
        params.put(key, TextUtils.isEmpty(value) ? "" : value);
    }

    public String getParams(String dkey) {
        if (!TextUtils.isEmpty(dkey) && params != null && params.containsKey(dkey.toUpperCase()))
            return params.get(dkey.toUpperCase());
        return "";
    }

    public int getParamsInt(String dkey) {
        String value = getParams(dkey.toUpperCase());
        int rtnValue = 0;
        try {
            // Example: after addParams("count", "12"), getParamsInt("COUNT") returns 12. A value
            // such as "12a" throws inside the try and yields 0.
            if (!TextUtils.isEmpty(value))
                rtnValue = Integer.parseInt(value);
        } catch (Exception ee) {
        }
        return rtnValue;
    }

    public long getParamsLong(String dkey) {
        String value = getParams(dkey.toUpperCase());
        long rtnValue = 0;
        try {
            // An empty value also reaches parseLong, whose NumberFormatException is caught, giving
            // 0.
            rtnValue = Long.parseLong(value);
        } catch (Exception ee) {
        }
        return rtnValue;
    }

    @SuppressLint("DefaultLocale")
    public boolean getParamsBool(String dkey) {
        String value = getParams(dkey.toUpperCase()).toUpperCase();
        // Both sides are upper-cased, so "true", "True" and "1" give true; anything else,
        // including a missing key, gives false.
        return "TRUE".equals(value)
                || "1".equals(value);
    }
}
