// Stand-in for com.easemob.chat.TextMessageBody (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
