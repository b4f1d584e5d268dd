// Stand-in for com.easemob.EMNotifierEvent (Easemob chat SDK 2.x), written for this project's callers.
// An event handed to EMEventListener: its kind and its data (an EMMessage or a list of them).
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage,
        EventNewCMDMessage,
        EventOfflineMessage,
        EventDeliveryAck,
        EventReadAck,
        EventConversationListChanged
    }

    private final Event mEvent;
    private final Object mData;

    public EMNotifierEvent(Event event, Object data) {
        mEvent = event;
        mData = data;
    }

    public Event getEvent() {
        return mEvent;
    }

    public Object getData() {
        return mData;
    }
}
