/*
 * Java side of the native video library. The static block loads the x264 and record libraries when
 * the class is first used, and most methods bind straight to native code, while tsparserCut_ cuts
 * through FFmpegTools instead. exec passes a command to the native runner and keeps its listener
 * in one static field, which the native side reports to through onExecuted, so a newer exec
 * replaces the listener of an earlier one.
 */
package com.belmerex.jni;

import android.content.Context;

import com.belmerex.api.MyLog;
import com.belmerex.api.tools.FFmpegTools;

import java.io.File;

public class JNI {

    static {
        System.loadLibrary("x264");
        System.loadLibrary("record");
    }

    public static int tsparserCut_(Context context, String filename, String dest, String stime, String etime) {
        // Creates the parent folder of dest first; dest must contain a slash, and stime and etime
        // must parse as doubles.
        String preg = dest.substring(0, dest.lastIndexOf("/"));
        File file = new File(preg);
        if (!file.exists()) {
            file.mkdirs();
        }
        return FFmpegTools.cutVideoTs(context, Double.valueOf(stime), Double.valueOf(etime), filename, dest);
    }

    public static native int ffmpegExec(String cmd, int cmd_len);

    public static native int StopCmdThread();

    public static native int recorderStart(String file);

    public static native int recorderStop();

    public static native int recorderStatus();

    public static native int tsparseridx(String file1, String idx);

    public static native int tsparserCut(String filename, String dest, String stime, String etime);

    public static native void setRecordRes(int bitrate, int fps);

    public static native int putVideo(byte[] data, int len, int type, int view);

    public static native int putAudio(byte[] data, int len, int bps, int presentationTimeUs);

    public static native float ffgetduration(String file);

    public static native int filecheck(String file);

    /**
     * 执行结果回调接口
     */
    public interface OnExecListener {
        public void onExecuted(int result);
    }

    private static OnExecListener listener;

    /**
     * 提供给native调用，返回exec执行结果
     *
     * @param result
     */
    public static void onExecuted(int result) {
        if (listener != null) {
            listener.onExecuted(result);
        }
    }

    /**
     * 执行控制命令
     *
     * @param cmd    控制命令
     * @param listen 执行结果回调接口
     */
    public static void exec(String cmd, OnExecListener listen) {
        MyLog.i("JNI", "指令:" + cmd);
        listener = listen;
        MyLog.i("JNI", "cmds.length():" + cmd.getBytes().length + "1");
        // The length passed is the command's byte count in the platform default charset plus one.
        JNI.ffmpegExec(cmd, cmd.getBytes().length + 1);
    }
}
