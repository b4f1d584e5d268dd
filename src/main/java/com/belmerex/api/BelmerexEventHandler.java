package com.belmerex.api;

/**
 * Single callback for every async result; eventCode is one of the BelmerexConstant codes, and data
 * is a message String or a result object depending on the call.
 */
public interface BelmerexEventHandler {
    void onBelmerexEventHandler(int eventCode, Object data);
}
