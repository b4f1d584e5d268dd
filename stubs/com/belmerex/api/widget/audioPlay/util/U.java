// Stand-in for com.belmerex.api.widget.audioPlay.util.U (helpers of the vendor video-lesson editor SDK's audio
// recorder), written for this project's callers. The recorder's own folder is not used here (the callers record
// into folders they make themselves), so createDirectory does nothing.
package com.belmerex.api.widget.audioPlay.util;

public class U {

    public static void createDirectory() {
    }
}
