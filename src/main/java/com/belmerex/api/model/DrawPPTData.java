/*
 * Builds one drawing record from a type tag and a JSON string. The tag picks the target class, and
 * the string is parsed with the Gson instance from GsonTools. data holds one parsed object for
 * circle, rect, line, text, freeStart and freeMove, or a DrawDataFree array for freeEnd. It stays
 * null for an unknown tag or for a freeEnd string that fails to parse, so callers must check type
 * before casting data.
 */
package com.belmerex.api.model;

import com.belmerex.api.tools.GsonTools;

import org.json.JSONArray;
import org.json.JSONException;

//type  类型   circle  圆形   rect  矩形  line  线条   text   文字   freeStart  自由绘画的开始点    freeMove  自由绘画的滑动点   freeEnd  自由绘画结束
public class DrawPPTData {

    /**
     * Typed as Object because its runtime class depends on type.
     */
    private Object data;
    private String type;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public static DrawPPTData getDrawPPTData(String type, String jsonString) {
        DrawPPTData drawPPTData = new DrawPPTData();
        drawPPTData.setType(type);
        // A null type throws NullPointerException here before any parsing. A tag that matches no
        // case skips the switch and returns a record with data still null.
        switch (type) {
            case "circle":
                DrawDataCircle drawDataCircle = GsonTools.getInstance().fromJson(jsonString, DrawDataCircle.class);
                drawPPTData.setData(drawDataCircle);
                break;
            case "rect":
                DrawDataRect drawDataRect = GsonTools.getInstance().fromJson(jsonString, DrawDataRect.class);
                drawPPTData.setData(drawDataRect);
                break;
            case "line":
                DrawDataLine drawDataLine = GsonTools.getInstance().fromJson(jsonString, DrawDataLine.class);
                drawPPTData.setData(drawDataLine);
                break;
            case "text":
                DrawDataText drawDataText = GsonTools.getInstance().fromJson(jsonString, DrawDataText.class);
                drawPPTData.setData(drawDataText);
                break;
            case "freeStart":
                DrawDataFree drawDataFree = GsonTools.getInstance().fromJson(jsonString, DrawDataFree.class);
                drawPPTData.setData(drawDataFree);
                break;
            case "freeMove":
                DrawDataFree dataFree = GsonTools.getInstance().fromJson(jsonString, DrawDataFree.class);
                drawPPTData.setData(dataFree);
                break;
            case "freeEnd":
                try {
                    // freeEnd expects a JSON array. Each element is read back as a string and
                    // parsed on its own, so an array of three entries becomes a DrawDataFree[3] in
                    // the same order.
                    JSONArray jsonArray = new JSONArray(jsonString);
                    DrawDataFree[] freeEndData = new DrawDataFree[jsonArray.length()];
                    for (int j = 0; j < jsonArray.length(); j++) {
                        String someOne = jsonArray.getString(j);
                        DrawDataFree drawDataFree1 = GsonTools.getInstance().fromJson(someOne, DrawDataFree.class);
                        freeEndData[j] = drawDataFree1;
                    }
                    // data is set only after the loop finishes, so a JSONException leaves data
                    // null rather than a half-filled array.
                    drawPPTData.setData(freeEndData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
        return drawPPTData;
    }
}
