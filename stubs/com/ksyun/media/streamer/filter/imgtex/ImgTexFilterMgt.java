// Stand-in for com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt (KSYun live streaming / player SDK), written for this project's callers.
// Keeps the chosen beauty filter id; nothing is filtered here.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexFilterMgt {

    private int mFilter;

    public void setFilter(GLRender glRender, int type) {
        mFilter = type;
    }

    public int getFilter() {
        return mFilter;
    }
}
