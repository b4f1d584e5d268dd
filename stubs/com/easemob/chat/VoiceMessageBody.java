// Stand-in for com.easemob.chat.VoiceMessageBody (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {
    private int length;

    public VoiceMessageBody(File voiceFile, int length) {
        this.fileName = voiceFile.getName();
        this.localUrl = voiceFile.getAbsolutePath();
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
