/*
 * Builds FFmpeg command lines and passes them to JNI.exec to trim, concatenate, convert, rotate,
 * filter and thumbnail media, and reads and writes the binary .idx files that JNI.tsparseridx
 * produces for TS files. Most command methods first create the output's parent directory, then
 * start the command and return at once; completion is reported only through
 * OnExecListener.onExecuted. readVideoframes and readVideoFramesAndSerial chain MP4toTS,
 * tsparseridx and readIdx or readIdxAndSerial, polling a one-element boolean array until the
 * conversion callback fires. cutVideoTs uses that timestamp-to-offset map and getIframes to pick
 * keyframe timestamps, then copies the raw bytes between their offsets out of the TS file. The
 * ffconcat writers create list files under app storage in a directory named by a task id or by an
 * MD5 of the inputs.
 */
package com.belmerex.api.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belmerex.api.MyLog;
import com.belmerex.api.model.VideoUtil;
import com.belmerex.api.player.tools.Readm3u8Tools;
import com.belmerex.api.util.VideoMergePath;
import com.belmerex.jni.JNI;
import com.belmerex.jni.JNI.OnExecListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/***
 * FFmpeg使用类
 */
public class FFmpegTools {

    private static final String TAG = FFmpegTools.class.getSimpleName();

    /***
     * 裁剪视频
     * @param s 开始时间（毫秒单位）
     * @param e 结束时间（毫秒单位）
     * @param new_videoPath 需要裁剪的视频文件路径
     * @param sonVideoPath	裁剪后文件的路径
     * @param onExecListener
     */
    public static void CutVideo(long s,long e,String new_videoPath,String sonVideoPath,OnExecListener onExecListener){
        // Converts the millisecond bounds to seconds in doubles so the division keeps fractions:
        // s=1500, e=4000 gives "-ss 1.5 -t 2.5", where integer division would give 1 and 2.
        double startTime=s;
        startTime=startTime/1000;
        double videoTime=e-s;
        videoTime=videoTime/1000;
        //输出目录不存在则创建
        String savePath=sonVideoPath.substring(0,sonVideoPath.lastIndexOf("/"));
        // The output directory is everything before the last '/', so sonVideoPath must contain a
        // '/'; otherwise substring(0, -1) throws StringIndexOutOfBoundsException.
        File tmp_file=new File(savePath);
        if (!tmp_file.exists()){
            tmp_file.mkdirs();
        }

        // When the source is not named .mp4 (for example a .ts) but the target is, the
        // aac_adtstoasc bitstream filter rewrites ADTS AAC headers into the form MP4 stores, which
        // stream copy (-c copy) would otherwise carry over unchanged.
        if (!new_videoPath.contains(".mp4") && sonVideoPath.contains(".mp4")){
            JNI.exec("ffmpeg -i "+new_videoPath+" -ss "+startTime+" -t "+videoTime+" -bsf:a aac_adtstoasc -c copy -y "+sonVideoPath, onExecListener);
        }else {
            // Same-container or non-MP4 targets are copied without the filter; -y overwrites an
            // existing output.
            JNI.exec("ffmpeg -i "+new_videoPath+" -ss "+startTime+" -t "+videoTime+" -c copy -y "+sonVideoPath, onExecListener);
        }
    }

    /***
     * 裁剪视频
     * @param startTime 开始时间（秒单位）
     * @param videoTime 持续时间（秒单位）
     * @param new_videoPath 需要裁剪的视频文件路径
     * @param sonVideoPath 裁剪后文件的路径
     * @param onExecListener
     */
    public static void CutVideo(double startTime,double videoTime,String new_videoPath,String sonVideoPath,OnExecListener onExecListener){
        // Same as the millisecond overload, but startTime is already the offset in seconds and
        // videoTime is the length in seconds, not an end time.
        String savePath=sonVideoPath.substring(0,sonVideoPath.lastIndexOf("/"));
        File tmp_file=new File(savePath);
        if (!tmp_file.exists()){
            tmp_file.mkdirs();
        }
        if (!new_videoPath.contains(".mp4") && sonVideoPath.contains(".mp4")){
            JNI.exec("ffmpeg -i "+new_videoPath+" -ss "+startTime+" -t "+videoTime+" -bsf:a aac_adtstoasc -c copy -y "+sonVideoPath, onExecListener);
        }else {
            JNI.exec("ffmpeg -i "+new_videoPath+" -ss "+startTime+" -t "+videoTime+" -c copy -y "+sonVideoPath, onExecListener);
        }
    }

    /**
     * 合并视频
     * @param videoList 待合并视频文件列表
     * @param out_videoPath 合并后输出路径
     * @param listPath 文件列表路径
     * @param onExecListener
     * @throws IOException
     */
    public static void MergeVideo(List<String> videoList,String out_videoPath,String listPath,OnExecListener onExecListener) throws IOException {

        // out_videoPath must contain a '/', as its parent directory is taken from the text before
        // the last one.
        String savePath=out_videoPath.substring(0,out_videoPath.lastIndexOf("/"));
        File tmp_file=new File(savePath);
        if (!tmp_file.exists()){
            tmp_file.mkdirs();
        }

        // The list file is deleted and recreated, so entries from an earlier merge never leak in;
        // the append-mode stream below therefore starts on an empty file.
        File file=new File(listPath);
        if (!file.exists()){
            file.createNewFile();
        }else {
            file.delete();
            file.createNewFile();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(file, true);
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
        // Each entry is written as "file <path>" in concat-demuxer syntax, with the path exactly
        // as given and no quoting; list order is the output order.
        for (String f:videoList){
            bw.write("file "+f+"\n");
        }
        bw.close();
        fileOutputStream.close();

        // -safe 0 lets the concat demuxer accept absolute paths, and -c copy joins without
        // re-encoding, so the inputs need matching codec parameters.
        JNI.exec("ffmpeg -f concat -safe 0 -i "+listPath+" -c copy -y "+out_videoPath, onExecListener);
    }

    /***
     * 截某个时间的视频帧
     * @param new_videoPath
     * @param time
     * @param new_path
     * @param onExecListener
     */
    public static void getThumbnailVideo(String new_videoPath,String time,String new_path, OnExecListener onExecListener){
        // -ss before -i seeks the input before decoding; one frame (-vframes 1) is written as an
        // image2 picture scaled to 320x180. time goes to ffmpeg as given, so any ffmpeg time
        // syntax works.
        JNI.exec("ffmpeg -ss "+time+" -i "+new_videoPath+" -y -f image2 -s 320x180 -vframes 1 "+new_path, onExecListener);
    }

    /***
     * 生产缩略图
     * @param new_videoPath
     * @param time
     * @param new_path
     * @param width
     * @param height
     * @param onExecListener
     */
    public static void getThumbnailVideo(String new_videoPath,String time,String new_path,String width,String height, OnExecListener onExecListener){
        // Same single-frame grab, but the size is the caller's width and height strings joined as
        // "WxH", e.g. "160" and "90" give "-s 160x90".
        JNI.exec("ffmpeg -ss "+time+" -i "+new_videoPath+" -y -f image2 -s "+width+"x"+height+" -vframes 1 "+new_path, onExecListener);
    }

    /***
     * 写TXT文件
     * @param info
     * @param path
     */
    public static void writeTxt(String info,String path) throws IOException {
        // The file is created if missing but never truncated, so each call appends one line after
        // the existing content.
        File file=new File(path);
        if (!file.exists()){
            file.createNewFile();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(file, true);
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
        bw.write(info+"\n");
        bw.close();
        fileOutputStream.close();
    }

    /***
     * 音频转PCM
     * 格式:采样率8000/采样位数16
     * @param audioPath
     * @param pcmPath
     * @param onExecListener
     */
    public static void getPCM(String audioPath,String pcmPath, OnExecListener onExecListener){
        // Produces headerless PCM: signed 16-bit little-endian samples at 8000 Hz; the channel
        // count is not set, so ffmpeg keeps the input's.
        String savePath=pcmPath.substring(0,pcmPath.lastIndexOf("/"));
        File tmp_file=new File(savePath);
        if (!tmp_file.exists()){
            tmp_file.mkdirs();
        }
        JNI.exec("ffmpeg -i "+audioPath+" -f s16le -acodec pcm_s16le -ar 8000 -y "+pcmPath, onExecListener);
    }

    /***
     * 音频转PCM
     * @param audioPath
     * @param pcmPath
     * @param onExecListener
     */
    public static void getKlgElementPCM(String audioPath,String pcmPath,double start,double end,int sampleRate, OnExecListener onExecListener){
        String savePath=pcmPath.substring(0,pcmPath.lastIndexOf("/"));
        File tmp_file=new File(savePath);
        if (!tmp_file.exists()){
            tmp_file.mkdirs();
        }

        // Extracts the segment from start to end (seconds) by passing its length to -t: start 2.0,
        // end 5.5 gives "-ss 2.0 -t 3.5". The sample rate is the caller's, and the output is raw
        // s16le.
        JNI.exec("ffmpeg -i "+audioPath+" -ss "+start+" -t "+(end-start)+" -ar "+sampleRate+" -f s16le -y "+pcmPath, onExecListener);
    }

    /***
     * 解析ts文件提取分隔符
     * @param context
     * @param tsPath
     * @return
     */
    public static String tsparseridx(Context context,String tsPath)
    {
        // All idx files live in one "idx" directory under app storage, shared with
        // tsparseridxFileMD5 and never pruned here.
        String savePath=FileTools.getAppStoragePath(context)+"/idx";
        File tmp_file=new File(savePath);
        if (!tmp_file.exists()){
            tmp_file.mkdirs();
        }

        File tsFile = new File(tsPath);
        // A missing TS file yields "", which every caller in this class treats as failure through
        // TextUtils.isEmpty.
        if (!tsFile.exists()){
            return "";
        }

        //idx文件名由路径和文件最后编辑时间（毫秒数）生成
        String idxName=FileTools.getMD5((tsPath+tsFile.lastModified()).getBytes());
        // The idx name is an MD5 of the path joined with the last-modified time, so editing the TS
        // file produces a new idx name while the old file stays on disk.
        String idxPath=savePath+"/"+idxName+ ".idx";
        File idxFile = new File(idxPath);
        // An existing idx is returned without running the parser again; this is what makes
        // repeated readIdxDuration or cutVideoTs calls cheap.
        if (idxFile.exists()){
            return idxPath;
        }

        MyLog.i(TAG,"xyz z idx文件Path:" + idxPath);
        // JNI.tsparseridx writes the idx file; any nonzero return is reported as "", even if a
        // partial idx file was left at idxPath.
        int i = JNI.tsparseridx(tsPath, idxPath);
        MyLog.i(TAG,"xyz z 提前i帧间隔：" + i);
        if(i!=0){
            return "";
        }
        return idxPath;
    }

    /*
    *  获取ts文件提取分隔符
    * */
    public static String tsparseridxFileMD5(Context context,String tsPath){
        // Works like tsparseridx but names the idx by the MD5 FileTools.getFileMD5 derives from
        // the File itself rather than from path and modification time.
        String savePath=FileTools.getAppStoragePath(context)+"/idx";
        File tmp_file=new File(savePath);
        if (!tmp_file.exists()){
            tmp_file.mkdirs();
        }

        File tsFile = new File(tsPath);
        if (!tsFile.exists()){
            return "";
        }

        String idxName=FileTools.getFileMD5(tsFile);
        String idxPath=savePath+"/"+idxName+ ".idx";
        File idxFile = new File(idxPath);
        if (idxFile.exists()){
            return idxPath;
        }

        MyLog.i(TAG,"xyz z idx文件Path:" + idxPath);
        int i = JNI.tsparseridx(tsPath, idxPath);
        MyLog.i(TAG,"xyz z 提前i帧间隔：" + i);
        if(i!=0){
            return "";
        }
        return idxPath;
    }

    /***
     * mp4转ts
     * @param mp4Path
     * @param tsPath
     */
    public static void MP4toTS(String mp4Path, String tsPath, OnExecListener onExecListener)  {

        // Stream-copies the input into the container ffmpeg infers from tsPath's extension; tsPath
        // must contain a '/'.
        String savePath=tsPath.substring(0,tsPath.lastIndexOf("/"));
        File tmp_file=new File(savePath);
        if (!tmp_file.exists()){
            tmp_file.mkdirs();
        }

        JNI.exec("ffmpeg -i "+mp4Path+" -c copy -y "+tsPath, onExecListener);
    }

    /***
     * 读取idx中时间戳和偏移
     * @param idxPath
     * @return
     * @throws IOException
     */
    public static List<Integer> readIdx(String idxPath) throws IOException {

        // A missing or unopenable idx gives an empty list, not null, so callers cannot tell "no
        // idx" from "idx with no records".
        List<Integer> framesList=new ArrayList<>();

        File tmp_file=new File(idxPath);
        if (!tmp_file.exists()){
            return framesList;
        }

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(tmp_file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MyLog.e(TAG,e.toString());
        }
        if(inputStream == null){
            return framesList;
        }

        //跳过开头16字节
        try {
            // The 16-byte header is skipped without being parsed; the count skip returns is only
            // logged.
            long vIsSkipLen = inputStream.skip(16);
            MyLog.i(TAG,"跳过："+vIsSkipLen);
        } catch (IOException e) {
            e.printStackTrace();
            MyLog.e(TAG,e.toString());
        }

        //每条记录8字节:前4字节为时间戳,后4字节跳过
        byte[] buff = new byte[4];
        // Records are 8 bytes; the first 4 of each are read here, and the loop stops when read
        // returns -1. The list keeps file order, which getIframes(List) treats as ascending.
        while (inputStream.read(buff) != -1) {
            byte[] buff2 = new byte[]{buff[0], buff[1], buff[2], buff[3]};

            // The second 4 bytes of each record hold what readIdxAndSerial reads as the packet
            // offset; this method drops them.
            inputStream.skip(4);

            // Decoded big-endian: bytes 00 00 03 E8 give 1000.
            int i = ByteTools.bytes2Int(buff2, ByteOrder.BIG_ENDIAN);

            framesList.add(i);

            MyLog.i(TAG,"xyz 提取出来的数：" + i);
        }
        inputStream.close();

        return framesList;
    }

    /***
     * 更新idx文件时间
     * @param iPath
     * @param frames
     */
    public static void writeIdxDuration(String iPath,int frames){
        //读
        InputStream inputStream = null;
        // Overwrites the 4-byte big-endian field at byte offset 8 of the idx, the same field
        // readIdxDuration reads back, and leaves every other byte as it was.
        File idxFile = new File(iPath);
        if (!idxFile.exists()){
            return;
        }

        try {
            inputStream = new FileInputStream(idxFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MyLog.e(TAG,e.toString());
        }
        if(inputStream == null){
            return;
        }

        byte[] data = null;
        try {
            // The whole file is loaded into one array sized by its length cast to int; a single
            // read call fills it and the count read is only logged.
            byte[] dataArr = new byte[(int) idxFile.length()];
            MyLog.i(TAG,"xyz z buff大小："+dataArr.length);
            int len=inputStream.read(dataArr);
            MyLog.i(TAG,"xyz z 读取buff大小："+len);
            data = dataArr;
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (data==null){
            return;
        }
        //写
        FileOutputStream outputStream=null;
        try {
            // Opening the FileOutputStream truncates the idx, which is why the full contents were
            // read into memory first and the whole array is written back.
            outputStream = new FileOutputStream(idxFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (outputStream==null){
            return;
        }

        byte[] frameDataArr = ByteTools.int2Bytes(frames, ByteOrder.BIG_ENDIAN);
        // Places frames at bytes 8..11: frames=90000 becomes 00 01 5F 90. The file must hold at
        // least 12 bytes or arraycopy throws ArrayIndexOutOfBoundsException, which is not caught
        // here.
        System.arraycopy(frameDataArr,0,data,8, frameDataArr.length);

        try {
            outputStream.write(data,0,data.length);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /***
     * 读取idx中记录的视频时长
     * @param context
     * @param videoPath
     * @return
     */
    public static long readIdxDuration(Context context,String videoPath){
        // The idx is found or built by tsparseridx (keyed on path and modification time); any
        // failure returns 0, so 0 means both "unknown" and a stored value of zero.
        MyLog.i(TAG,"xyz z 视频文件Path:" + videoPath);
        String iPath = tsparseridx(context, videoPath);
        if (TextUtils.isEmpty(iPath)){
            return 0;
        }else {
            File idxFile = new File(iPath);
            if (!idxFile.exists()){
                MyLog.e(TAG,"xyz z idx文件不存在" );
                return 0;
            }
        }

        InputStream inputStream = null;
        try {
            File idxFile = new File(iPath);
            inputStream = new FileInputStream(idxFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MyLog.e(TAG,e.toString());
        }
        if(inputStream == null){
            return 0;
        }

        byte[] data = null;
        try {
            File idxFile = new File(iPath);
            byte[] dataArr = new byte[(int) idxFile.length()];
            MyLog.i(TAG,"xyz z buff大小："+dataArr.length);
            int len=inputStream.read(dataArr);
            MyLog.i(TAG,"xyz z 读取buff大小："+len);
            data = dataArr;
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (data==null){
            return 0;
        }

        byte[] durationArr = new byte[4];
        int durationOffset = 8;
        // Reads bytes 8..11 as a big-endian int and widens it to long; a file shorter than 12
        // bytes makes arraycopy throw.
        System.arraycopy(data,durationOffset,durationArr,0, durationArr.length);
        int frames = ByteTools.bytes2Int(durationArr, ByteOrder.BIG_ENDIAN);
        MyLog.i(TAG,"xyz z 视频时长:" + frames );

        return frames;
    }

    /***
     * 读取视频偏移和时间戳
     * @param videoPath
     * @return
     * @throws IOException
     */
    public static List<Integer> readVideoframes(Context context,String videoPath) throws IOException {
        // Returns null, not an empty list, when the video is missing or no idx can be built.
        File tmp_file=new File(videoPath);
        // A one-element array is used because the anonymous listener can only capture effectively
        // final locals; it can still change the array's content.
        final boolean[] isMergeVideo = {true};
        if (!tmp_file.exists()){
            return null;
        }
        String tsPath = "";

        // Any path containing ".mp4" maps to a sibling ".ts" name (String.replace changes every
        // occurrence); other paths are treated as TS files directly.
        if (videoPath.contains(".mp4")){
            tsPath = videoPath.replace(".mp4",".ts");
        }else {
            tsPath = videoPath;
        }

        // Equal paths mean the input had no ".mp4" in it, so it is indexed as is without
        // conversion.
        if (tsPath.equals(videoPath)){
            String iPath = tsparseridx(context, tsPath);
            if (TextUtils.isEmpty(iPath)){
                return null;
            }

            List<Integer> list = readIdx(iPath);

            return list;
        }else {
            // An existing .ts sibling is reused without reconverting, even if the MP4 has changed
            // since.
            if (!new File(tsPath).exists()){
                MP4toTS(videoPath, tsPath, new OnExecListener() {
                    @Override
                    public void onExecuted(int ret) {
                        MyLog.i(TAG,"转换Ts结果："+ret);
                        isMergeVideo[0] = false;
                    }
                });

                // The calling thread blocks in 500 ms sleeps until onExecuted clears the flag; the
                // flag is cleared whatever ret is, and an interrupt is only printed while polling
                // continues.
                while (isMergeVideo[0]){
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // If the conversion failed and no .ts exists, tsparseridx returns "" and this method
            // returns null.
            String iPath = tsparseridx(context, tsPath);
            if (TextUtils.isEmpty(iPath)){
                return null;
            }

            return readIdx(iPath);
        }
    }

    /***
     * 获取i帧
     * @param frameList
     * @param serchTime
     * @return
     */
    public static int getIframes(List<Integer> frameList, int serchTime) {
        // Null or empty input gives -1; a single entry is returned whatever serchTime is.
        if (frameList == null) {
            return -1;
        }
        if (frameList.size() <= 0){
            return -1;
        }
        if (frameList.size()==1){
            return frameList.get(0);
        }
        // Scans adjacent pairs (a, b). For any pair before the last, a time inside it maps to the
        // lower bound a, or to b only on an exact hit; for the last pair it maps to b. With [0,
        // 2000, 4000]: 1500 gives 0, 2000 gives 2000, 3000 gives 4000.
        for (int i = 0; i < frameList.size(); i++) {
            if ((i+1) < (frameList.size() - 1)){
                int a = frameList.get(i);
                int b = frameList.get(i+1);
                if (serchTime<a || serchTime > b){
                    continue;
                }
                if (serchTime == b){
                    return b;
                }
                return a;
            }else if((i+1) == (frameList.size() - 1)){
                int a = frameList.get(i);
                int b = frameList.get(i+1);
                if (serchTime<a || serchTime > b){
                    continue;
                }
                return b;
            }
        }

        // Times outside the listed range clamp to the first or last entry: with [0, 2000, 4000],
        // 5000 gives 4000.
        if (serchTime<=frameList.get(0)){
            return frameList.get(0);
        }else if (serchTime>=frameList.get(frameList.size()-1)){
            return frameList.get(frameList.size()-1);
        }

        // Reached only when no pair brackets serchTime and it is not beyond either end, which the
        // pair scan leaves open only for lists not in ascending order.
        return -1;
    }

    /**
     * 从m3u8生成ffconcat,返回ffconcat路径
     * @param context
     * @param taskId
     * @param url_prefix
     * @param m3u8_path
     * @return
     */
    public static String M3u8ConvertFfconcat(Context context,String taskId,String url_prefix,String m3u8_path){
        // Recreates localSwl.ffconcat under localSwl/<taskId> and returns its path. An IOException
        // is printed, so the result is "" if it happens before the file is created, or the path of
        // a possibly incomplete file if later.
        String savePath="";
        try {
            String dirPath = FileTools.getAppStoragePath(context)+"/localSwl/"+taskId;
            File tmp_file=new File(dirPath);
            if (!tmp_file.exists()){
                tmp_file.mkdirs();
            }

            File file=new File(dirPath+"/localSwl.ffconcat");
            if (!file.exists()){
                file.createNewFile();
            }else {
                file.delete();
                file.createNewFile();
            }
            savePath = file.getPath();

            // Segments come from Readm3u8Tools.readVideoUtil; the list is logged as JSON only for
            // diagnostics.
            List<VideoUtil> videoUtilList = Readm3u8Tools.readVideoUtil(m3u8_path);
            Gson gson=new Gson();
            MyLog.i(TAG,"获取到的m3u8信息："+gson.toJson(videoUtilList));

            MyLog.i(TAG,"保存视频路径ffconcat："+savePath);
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            bw.write("ffconcat version 1.0\n");
            for (VideoUtil videoUtil:videoUtilList){
                if(videoUtil.getPath().contains("http://") || videoUtil.getPath().contains("https://")){
                    bw.write("file "+videoUtil.getPath()+"\n");
                }else {
                    bw.write("file "+url_prefix+videoUtil.getPath()+"\n");
                }
                // getDuration is divided by 1000 into seconds for the ffconcat duration directive:
                // 4000 becomes 4.0.
                bw.write("duration "+((double)videoUtil.getDuration())/1000+"\n");
            }
            bw.close();
            fileOutputStream.close();

        }catch (IOException e){
            e.printStackTrace();
        }
        return savePath;
    }

    /***
     * 获取音频TS格式
     */
    public static void getAudioTs(){

    }

    /***
     * pcm转AAC
     * @param pcmPath
     * @param aacPath
     * @param onExecListener
     */
    public static void PCM2AAC(String pcmPath,String aacPath, OnExecListener onExecListener){

        // Raw PCM has no header, so its layout is declared before -i as s16le, 44100 Hz, mono;
        // input in any other layout plays back at the wrong speed or pitch.
        String savePath = aacPath.substring(0,aacPath.lastIndexOf("/"));
        File tmp_file = new File(savePath);
        if (!tmp_file.exists()){
            tmp_file.mkdirs();
        }

        // -strict -2 allows ffmpeg's built-in AAC encoder on builds that flag it as experimental;
        // output is ADTS. Unlike most commands here, no -y is passed.
        JNI.exec("ffmpeg -f s16le -ar 44100 -ac 1 -i "+pcmPath+" -acodec aac -strict -2 -f adts "+aacPath, onExecListener);
    }

    /**
     * aac提取视频流音轨转MP4
     * @param audioPath
     * @param outPath
     * @param onExecListener
     */
    public static void adts2MP4(String audioPath,String outPath, OnExecListener onExecListener){
        String savePath = outPath.substring(0,outPath.lastIndexOf("/"));
        File tmp_file = new File(savePath);
        if (!tmp_file.exists()){
            tmp_file.mkdirs();
        }
        // Re-wraps ADTS AAC into MP4 without re-encoding, the filter converting the headers; no -y
        // is passed.
        JNI.exec("ffmpeg -i "+audioPath+" -acodec copy -bsf:a aac_adtstoasc -f mp4 "+outPath, onExecListener);
    }

    /***
     * 合并TS文件
     * @param tsPath1
     * @param tsPath2
     * @param outTsPath
     * @param startTime
     * @param videoTime
     * @param onExecListener
     */
    public static void mergeTs(String tsPath1,String tsPath2, String outTsPath,double startTime,double videoTime, OnExecListener onExecListener){

        // outTsPath must contain a '/', as its parent directory is created from the text before
        // the last one.
        String savePath = outTsPath.substring(0,outTsPath.lastIndexOf("/"));
        File tmp_file = new File(savePath);
        if (!tmp_file.exists()){
            tmp_file.mkdirs();
        }

        // -ss and -t sit before the first -i, so they apply only to tsPath1 as input options:
        // startTime 10, videoTime 5 reads 10 s to 15 s of it. The output takes video from input 0
        // and audio from input 1, both stream-copied.
        JNI.exec("ffmpeg -ss "+startTime+" -t "+videoTime+" -i "+tsPath1+" -i "+tsPath2+" -c copy -map 0:v -map 1:a -y "+outTsPath, onExecListener);

    }

    /***
     * 旋转视频
     * 0 = 逆时针旋转90度并垂直翻转
     * 1 = 顺时针旋转90度
     * 2 = 逆时针旋转90度
     * 3 = 垂直翻转
     * @param frame
     * @param newUrl
     * @param outPath
     * @param onExecListener
     */
    public static void Rotate(int frame,String newUrl,String outPath, OnExecListener onExecListener){
        // Value 3 is not sent to transpose; it only flips vertically and keeps the source size.
        // Both branches re-encode with libx264, a keyframe every 25 frames, and copy the audio.
        if (frame==3){
            JNI.exec("ffmpeg -i "+newUrl+" -vf vflip -vcodec libx264 -g 25 -preset ultrafast -c:a copy -y "+outPath, onExecListener);
        }else {
            // Other values go to transpose, then the picture is scaled to fit 1280x720 with its
            // aspect kept and padded with centred black bars. A 1920x1080 source rotated to
            // 1080x1920 scales by 0.375 to about 405x720, leaving about 437 px of black on each
            // side.
            JNI.exec("ffmpeg -i "+newUrl+" -vf transpose="+frame+",scale=1280:720:force_original_aspect_ratio=decrease,pad=1280:720:\\(ow-iw\\)/2:\\(oh-ih\\)/2:color=black -vcodec libx264 -g 25 -preset ultrafast -c:a copy -y "+outPath, onExecListener);
        }

    }

    /***
     * 给视频添加滤镜
     *
     * @param model
     * @param newUrl
     * @param outPath
     * @param onExecListener
     */
    public static void filterModel(String model,String newUrl,String outPath, OnExecListener onExecListener){
        /***
         * -vcodec libx264 :设置编码器为libx264
         * -pix_fmt yuv420p :像素格式
         * -g 25 :gop值
         * -profile:v main :编码档次
         * -preset:v ultrafast :编码速度预设
         * -c:a copy :音频不重新编码
         */
        JNI.exec("ffmpeg -i "+newUrl+" -vf "+model+" -vcodec libx264 -pix_fmt yuv420p -g 25 -profile:v main -preset:v ultrafast -c:a copy -y "+outPath, onExecListener);

    }

    /**
     * 获取filter文件路径ffconcat
     *
     * @param context
     * @param videoMergePaths 需要裁剪的视频文件路径
     * @return ffconcat文件路径
     */
    public static String getffconcat(Context context, List<VideoMergePath> videoMergePaths) {
        // The task directory is named by an MD5 of the list's Gson JSON, so the same cut list
        // always reuses and overwrites the same localSwl.ffconcat, while different lists get
        // separate directories.
        Gson gson=new Gson();
        String savePath="";
        try {
            String taskId=FileTools.getMD5(gson.toJson(videoMergePaths).getBytes());

            String dirPath = FileTools.getAppStoragePath(context)+"/localSwl/"+taskId;
            File tmp_file=new File(dirPath);
            if (!tmp_file.exists()){
                tmp_file.mkdirs();
            }

            File file=new File(dirPath+"/localSwl.ffconcat");
            if (!file.exists()){
                file.createNewFile();
            }else {
                file.delete();
                file.createNewFile();
            }
            savePath = file.getPath();

            MyLog.i(TAG,"保存视频路径ffconcat："+savePath);
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            bw.write("ffconcat version 1.0\n");
            bw.write("\n");
            // The single-clip case writes inpoint in seconds and compares the cut end with the
            // real file duration; the multi-clip case below always writes an outpoint.
            if (videoMergePaths.size() == 1){
                VideoMergePath videoMergePath = videoMergePaths.get(0);
                bw.write("file "+videoMergePath.getPath()+"\n");
                // ffgetduration returns the file's duration in seconds as a float, used only for
                // the outpoint check below.
                float duration = JNI.ffgetduration(videoMergePath.getPath());

                // sTime and eTime are divided by 1000 and rounded to two decimals: sTime 12345
                // gives 12.345, times 100 is 1234.5, Math.round gives 1235, divided by 100 is
                // 12.35.
                float startTime = (float) Math.round(videoMergePath.getCutData().getsTime()/1000f * 100) / 100 ;
                float endTime = (float) Math.round(videoMergePath.getCutData().geteTime()/1000f * 100) / 100 ;
                float videoTime = (float) Math.round((videoMergePath.getCutData().geteTime() - videoMergePath.getCutData().getsTime())/1000f * 100) / 100 ;

                bw.write("inpoint "+startTime+"\n");
                //结束时间与视频时长相差不超过0.3秒时不写outpoint
                if (endTime + 0.3f>=duration && duration>=endTime - 0.3f){
                    // A cut ending within 0.3 s of the file's end, e.g. endTime 59.8 with duration
                    // 60.0, writes no outpoint so the clip runs to the end; both branches still
                    // write the rounded duration.
                    bw.write("duration "+videoTime+"\n");
                    bw.write("\n");
                }else {
                    // The outpoint is formatted by TimeTools.SecondToStringMillisHour from the raw
                    // eTime value, not from the rounded endTime.
                    bw.write("outpoint "+ TimeTools.SecondToStringMillisHour(videoMergePath.getCutData().geteTime())+"\n");
                    bw.write("duration "+videoTime+"\n");
                    bw.write("\n");
                }

                MyLog.i(TAG,"outpoint:"+(endTime));
                MyLog.i(TAG,"duration:"+duration);
            }else {
                // Each clip gets file, inpoint and outpoint (both formatted by
                // SecondToStringMillisHour) and a rounded duration, with a blank line between
                // entries.
                for(VideoMergePath videoMergePath : videoMergePaths){
                    bw.write("file "+videoMergePath.getPath()+"\n");
                    bw.write("inpoint "+TimeTools.SecondToStringMillisHour(videoMergePath.getCutData().getsTime())+"\n");
                    bw.write("outpoint "+TimeTools.SecondToStringMillisHour(videoMergePath.getCutData().geteTime())+"\n");
                    // Duration is (eTime - sTime)/1000 rounded to two decimals: sTime 1000, eTime
                    // 3456 gives 2.456, times 100 is 245.6, rounds to 246, giving 2.46.
                    float roundLong = (float) Math.round(((videoMergePath.getCutData().geteTime()-videoMergePath.getCutData().getsTime())/1000f)*100)/100;
                    bw.write("duration "+roundLong+"\n");

                    bw.write("\n");
                }
            }

            bw.close();
            fileOutputStream.close();
        }catch (IOException e){
            e.printStackTrace();
        }
        // "" is returned only if an IOException happens before the file is created; after that the
        // path is returned even if writing failed.
        return savePath;
    }

    /**
     * 获取视频时长秒单位float
     *
     * @param path
     * @return 时长秒单位
     */
    public static float getVideoDuration(String path){
        // Delegates to JNI.ffgetduration; the result is in seconds.
        return JNI.ffgetduration(path);
    }

    /**
     * @param context
     * @param name
     * @param pathTmp
     * @param time
     * @return 缩略图保存路径
     */
    public static String getThumbnail(Context context, String name, String pathTmp, int time) {
        // Set to true by the callback whatever ret is, so the returned path may not exist if
        // ffmpeg failed.
        final boolean[] isSuccess = {false};

        String save_dir = FileTools.getAppStoragePath(context) + "/video/" + name + "Thumbnail";
        File saveViodeFile=new File(save_dir);
        if (!saveViodeFile.exists()){
            saveViodeFile.mkdirs();
        }

        // The image file is named by the time in milliseconds with no extension: time 5 gives
        // ".../5000".
        String path=save_dir+"/"+time*1000;
        FFmpegTools.getThumbnailVideo(pathTmp, TimeTools.SecondToString0(time), path, new OnExecListener() {
            @Override
            public void onExecuted(int ret) {
                isSuccess[0] =true;
            }
        });

        // Blocks the calling thread in 200 ms sleeps until the command's callback runs; an
        // interrupt is only printed and polling continues.
        while (!isSuccess[0]){
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    /**
     * Uses the same directory and file naming as getThumbnail but decodes the frame in-process
     * with MediaMetadataRetriever instead of ffmpeg, and writes a 120 px wide image.
     */
    public static String getThumbnail_(Context context, String name, String pathTmp, int time) {

        String save_dir = FileTools.getAppStoragePath(context) + "/video/" + name + "Thumbnail";
        File saveViodeFile=new File(save_dir);
        if (!saveViodeFile.exists()){
            saveViodeFile.mkdirs();
        }

        // time is in seconds; time_miao is milliseconds, and multiplying by 1000L gives the
        // microseconds getFrameAtTime expects: 5 gives 5000, then 5,000,000. OPTION_CLOSEST picks
        // the nearest frame, not just the nearest sync frame.
        int time_miao = time * 1000;
        String path = save_dir + "/" + time_miao ;
        //实例化MediaMetadataRetriever对象
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            //根据文件路径
            mmr.setDataSource(pathTmp);

            //在指定时间处截取图像，获取失败为null
            Bitmap bitmap = mmr.getFrameAtTime(time_miao * 1000L,MediaMetadataRetriever.OPTION_CLOSEST);

            if (bitmap != null && !bitmap.isRecycled() ){
                // Height follows the source aspect at a fixed width of 120: 1920x1080 gives
                // proportion 0.5625 and height 67 after int truncation.
                float proportion=(float) bitmap.getHeight()/ (float) bitmap.getWidth();
                int width = 120;
                int height = (int) (width*proportion);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,width,height,false);
                // The full-size frame is recycled once the scaled copy exists; saveImage is given
                // quality 100.
                bitmap.recycle();
                BitmapTools.saveImage(path, scaledBitmap, 100);
            }else{
                return "";
            }
        } catch (RuntimeException e) {
            // A RuntimeException (for example from setDataSource) is printed, and the path is
            // still returned although no image was written; a null frame returns "" instead.
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally so the retriever is released on every path, including the early
                // return for a null frame; errors from release are printed and ignored.
                mmr.release();
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * 拷贝视频修改后缀名
     * @param videoPath_old
     * @param videoPath_new
     * @param onExecListener
     */
    public static void CopyVideo(String videoPath_old,String videoPath_new, OnExecListener onExecListener){
        // Stream-copies into whatever container the new path's extension selects; only the parent
        // directory of videoPath_new is created.
        String savePath = videoPath_new.substring(0,videoPath_new.lastIndexOf("/"));
        File tmp_file = new File(savePath);
        if (!tmp_file.exists()){
            tmp_file.mkdirs();
        }
        JNI.exec("ffmpeg -i "+videoPath_old+" -c copy -y "+videoPath_new, onExecListener);
    }

    /***
     * 读取视频偏移和时间戳
     * @param videoPath
     * @return
     * @throws IOException
     */
    public static Map<Integer, Integer> readVideoFramesAndSerial(Context context,String videoPath) throws IOException {
        // Follows the same path as readVideoframes (MP4 mapped to a sibling .ts, blocking
        // conversion, idx lookup) but returns the timestamp-to-offset map from readIdxAndSerial,
        // or null on failure.
        File tmp_file=new File(videoPath);
        final boolean[] isMergeVideo = {true};
        if (!tmp_file.exists()){
            return null;
        }
        String tsPath = "";

        if (videoPath.contains(".mp4")){
            tsPath = videoPath.replace(".mp4",".ts");
        }else {
            tsPath = videoPath;
        }

        // Equal paths mean no ".mp4" was in the name, so the file is indexed directly as TS.
        if (tsPath.equals(videoPath)){
            String iPath = tsparseridx(context, tsPath);
            if (TextUtils.isEmpty(iPath)){
                return null;
            }

            Map<Integer, Integer> serialMap = readIdxAndSerial(iPath);

            return serialMap;
        }else {
            // The MP4 is converted only when no .ts sibling exists; the flag is cleared whatever
            // the conversion result.
            if (!new File(tsPath).exists()){
                MP4toTS(videoPath, tsPath, new OnExecListener() {
                    @Override
                    public void onExecuted(int ret) {
                        MyLog.i(TAG,"转换Ts结果："+ret);
                        isMergeVideo[0] = false;
                    }
                });

                while (isMergeVideo[0]){
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            String iPath = tsparseridx(context, tsPath);
            if (TextUtils.isEmpty(iPath)){
                return null;
            }

            Map<Integer, Integer> serialMap = readIdxAndSerial(iPath);

            return serialMap;
        }
    }

    /***
     * 读取idx中时间戳和偏移
     * @param idxPath
     * @return
     * @throws IOException
     */
    public static Map<Integer, Integer> readIdxAndSerial(String idxPath) throws IOException {

        // A Hashtable keyed by timestamp; a repeated timestamp keeps only the last record's
        // offset.
        Map<Integer, Integer> map = new Hashtable<>();

        File idxFile = new File(idxPath);
        if (!idxFile.exists()){
            return map;
        }

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(idxFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MyLog.e(TAG,e.toString());
        }
        if(inputStream == null){
            return map;
        }

            /*
              开头16个字节为文件头,其最后4字节以key -1存入map
            */

        byte[] buff = new byte[16];
        // Reads the 16-byte header in one call; bytes 12..15 are decoded big-endian and stored
        // under key -1 once all records are read.
        inputStream.read(buff);

        byte[] buff_I = new byte[4];
        System.arraycopy(buff,12,buff_I,0,buff_I.length);
        int tt = ByteTools.bytes2Int(buff_I, ByteOrder.BIG_ENDIAN);

        byte[] bt = new byte[8];
        // Each 8-byte record is a big-endian timestamp followed by a big-endian offset that
        // cutVideoTs multiplies by 188 to get a byte position.
        while (inputStream.read(bt) != -1) {
            byte[] dts_array = new byte[4];
            byte[] pts_array = new byte[4];
            System.arraycopy(bt,0,dts_array,0,dts_array.length);
            System.arraycopy(bt,4,pts_array,0,pts_array.length);

            int dts = ByteTools.bytes2Int(dts_array, ByteOrder.BIG_ENDIAN);//时间戳
            int pts = ByteTools.bytes2Int(pts_array, ByteOrder.BIG_ENDIAN);//offset
            map.put(dts, pts);
        }

        // Added after the loop, so it replaces any record whose timestamp is -1; when all
        // timestamps are non-negative, -1 is the first key once the keys are sorted in
        // getIframes(Map) and cutVideoTs.
        map.put(-1, tt);

        inputStream.close();

        return map;
    }

    /***
     * 获取i帧
     * @param serialMap
     * @param serchTime
     * @return
     */
    public static int getIframes(Map<Integer, Integer> serialMap, int serchTime) {
        if (serialMap == null) {
            return -1;
        }
        if (serialMap.size() <= 0){
            return -1;
        }

        // The map's keys are copied and sorted ascending, then searched with the same pair rules
        // as getIframes(List); the -1 header key takes part like any timestamp.
        List<Integer> keyList=new ArrayList<>();
        for (Integer i:serialMap.keySet()){
            keyList.add(i);
        }
        // With keys -1, 0, 2000, 4000: serchTime 0 gives 0 (exact hit on b), 1500 gives 0 (lower
        // bound of an inner pair), 3000 gives 4000 (last pair), 9000 clamps to 4000.
        Collections.sort(keyList, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1-o2;
            }
        });

        // A map holding only the header entry returns -1, its key.
        if (keyList.size()==1){
            return keyList.get(0);
        }
        for (int i = 0; i < keyList.size(); i++) {
            if ((i+1) < (keyList.size() - 1)){
                int a = keyList.get(i);
                int b = keyList.get(i+1);
                if (serchTime<a || serchTime > b){
                    continue;
                }
                if (serchTime == b){
                    return b;
                }
                return a;
            }else if((i+1) == (keyList.size() - 1)){
                int a = keyList.get(i);
                int b = keyList.get(i+1);
                if (serchTime<a || serchTime > b){
                    continue;
                }
                return b;
            }
        }

        // Times below the smallest key clamp to it, times above the largest clamp to the largest
        // key.
        if (serchTime<=keyList.get(0)){
            return keyList.get(0);
        }else if (serchTime>=keyList.get(keyList.size()-1)){
            return keyList.get(keyList.size()-1);
        }

        return -1;
    }

    /***
     * 裁剪ts
     * @param context
     * @param startTime
     * @param endTime
     * @param tsPath
     * @param outputPath
     * @return
     */
    public static int cutVideoTs(Context context, double startTime,double endTime, String tsPath,String outputPath) {

        // Returns 0 after copying the byte range and 1 on any failure to index, open or read;
        // output may be partly written when 1 is returned mid-copy.
        Map<Integer, Integer> framesList = null;
        try {
            //读取视频中关键帧时间戳对应的偏移
            framesList = readVideoFramesAndSerial(context,tsPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (framesList == null) {
            MyLog.e(TAG,"framesList == null");
            return 1;
        }

        // Seconds are converted to whole milliseconds by truncation: 12.3456 gives 12345.
        int startframes= getIframes(framesList, (int)(startTime * 1000));
        int endframes= getIframes(framesList, (int)(endTime * 1000));

        List<Integer> keyList=new ArrayList<>();
        for (Integer i:framesList.keySet()){
            keyList.add(i);
        }
        Collections.sort(keyList, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1-o2;
            }
        });

        // When no key brackets the start time, the second-smallest key is used, which skips the -1
        // header key when all timestamps are non-negative.
        if(startframes==-1 && keyList.size()>1){
            startframes=keyList.get(1);
        }

        //偏移以188字节的TS包为单位
        long start = 0;
        // Offsets are counted in 188-byte TS packets: a stored offset of 5000 starts the copy at
        // byte 940000.
        if(framesList.containsKey(startframes)){
            start = framesList.get(startframes);
            start = start*188;
        }
        long finish = 0;
        // If the end key is not found, finish stays 0, len is not positive and nothing is copied,
        // though 0 is still returned.
        if(framesList.containsKey(endframes)){
            finish = framesList.get(endframes);
            finish = finish*188;
        }

        MyLog.e(TAG,"key outPut : "+outputPath);

        // Any existing output is deleted and recreated; the FileOutputStream opened below writes
        // from its start.
        File file = new File(outputPath);
        if (file.exists()) {
            file.delete();
        }
        try {
            boolean newFile = file.createNewFile();
            MyLog.e(TAG,"key createNewFile : "+newFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The input is read as a raw byte stream; packets are copied unchanged, with no remuxing.
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(tsPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if(inputStream == null){
            MyLog.e(TAG,"inputStream == null");
            return 1;
        }
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(outputPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if(outputStream == null){
            MyLog.e(TAG,"outputStream == null");
            return 1;
        }

        // Copies bytes from start up to finish: start 940000, finish 1880000 copies 940000 bytes
        // in 1024-byte chunks, the last of which is 992 bytes.
        long len = finish - start;
        byte[] bt = new byte[1024];
        try {
            // Moves the input to the start offset before the copy loop begins.
            inputStream.skip(start);
        } catch (IOException e) {
            e.printStackTrace();
            MyLog.e(TAG,"IOException e");
            return 1;
        }
        while (len>0){
            try {
                // Each read asks for at most 1024 bytes, or fewer for the final remainder.
                int ii = len>=bt.length?bt.length:(int)len;
                // read may return fewer bytes than asked; len is lowered by the count actually
                // read and exactly that many bytes are written.
                int i = inputStream.read(bt, 0, ii);
                len -= i;
                outputStream.write(bt,0,i);

            } catch (IOException e) {
                e.printStackTrace();
                MyLog.e(TAG,"IOException e");
                return 1;
            }
        }
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }
}
