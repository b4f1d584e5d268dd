/*
 * Turns one dictation JSON result into plain text through a single static method with no shared
 * state.
 */
package com.belmerex.api.speech;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 解析语音听写（iat）返回的json结果
 */
public class JsonParser {

    /**
     * 取出听写结果的文字：结果中的 ws 为词列表，每个词取 cw 中第一个候选的 w
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        if (json == null || json.isEmpty()) {
            return ret.toString();
        }
        try {
            JSONObject joResult = new JSONObject(new JSONTokener(json));
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate is used; a missing key or an empty cw array throws, and
                // the catch returns whatever text was joined before it, for example "ab" when the
                // third word is malformed.
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
