/*
 * Abstract contract for a live caption source: callers set timing data and a text callback, start
 * and stop capture, read the collected caption entries, and finally release it.
 */
package com.belmerex.api.live.caption;

import com.belmerex.api.util.VttJson;

import java.util.List;

public abstract class CaptionManage {


    public abstract boolean isOpen();

    public abstract List<VttJson> getVttJsons();

    public abstract void setData(int duration, int id);

    public abstract void setIOnCaptionText(IOnCaptionText onCaptionText);

    public abstract void start();

    public abstract void stop();

    public abstract void release();

}
