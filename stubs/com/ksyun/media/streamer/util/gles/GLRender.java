// Stand-in for com.ksyun.media.streamer.util.gles.GLRender (KSYun live streaming / player SDK), written for this project's callers.
// The GL renderer of a streamer; nothing is rendered here.
package com.ksyun.media.streamer.util.gles;

/**
 * Empty in this stub, so callers can only hold or pass a GLRender reference; none of the SDK
 * renderer's methods exist here.
 */
public class GLRender {
}
