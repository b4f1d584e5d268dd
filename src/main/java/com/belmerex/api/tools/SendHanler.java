/*
 * Forwards an event code and payload to a BelmerexEventHandler, doing nothing when the handler is
 * null.
 */
package com.belmerex.api.tools;

import com.belmerex.api.BelmerexEventHandler;

public class SendHanler {

    public static void send(BelmerexEventHandler handlerUI,int event, Object object)
    {
        if (handlerUI == null)
            return;
        handlerUI.onBelmerexEventHandler(event,object);
    }

}
