/*
 * Builds an HLS VOD playlist from an ordered list of video cut ranges, with each segment line
 * pointing to a local HTTP endpoint by file path and byte range. For each entry, the frame map for
 * its file is read once per change of path, and the cut start and end are mapped through
 * FFmpegTools.getIframes. The sorted map keys are then grouped into segments that close on every
 * seventh key. The private write method turns a segment's start and end keys into byte offsets
 * through the same map. framesList and currentVideoPath are instance state shared by both start
 * overloads and kept between calls.
 */
package com.belmerex.api.player.tools;

import android.content.Context;
import android.text.TextUtils;

import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexConstant;
import com.belmerex.api.tools.FFmpegTools;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.util.VideoMergePath;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CreateM3U8 {
    private static final String TAG = CreateM3U8.class.getSimpleName();
    /**
     * Map from key to serial, replaced whenever the entry path changes; write reads it, so it must
     * belong to the file of the current entry.
     */
    private Map<Integer, Integer> framesList;
    /**
     * Not reset at the start of either overload, so on a reused instance the first entry of a
     * later call gets a discontinuity tag if its path differs from the last path seen, and reuses
     * the old frame map if the path is the same.
     */
    private String currentVideoPath = "";

    /**
     * Writes a local m3u8 playlist to m3u8/test.m3u8 and returns its local service URL.
     */
    public String start(Context context, List<VideoMergePath> listVideoMergePath) {
        String s = "";
        try {
            String storagePath = FileTools.getAppStoragePath(context);
            // The name is fixed, so each call overwrites the previous playlist; the m3u8 directory
            // must already exist, since createNewFile throws an IOException for a missing parent
            // and the catch below then leaves nothing written.
            String m3u8File = storagePath + "/m3u8/test.m3u8";
            File fileM3u8 = new File(m3u8File);
            // An existing file is deleted and recreated, so the append-mode stream opened below
            // starts from an empty file.
            if (!fileM3u8.exists()) {
                fileM3u8.createNewFile();
            } else {
                fileM3u8.delete();
                fileM3u8.createNewFile();
            }
            s = fileM3u8.getPath();
            OutputStream outputStream = new FileOutputStream(fileM3u8, true);
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            bufferedWriter.write("#EXTM3U" + "\n");
            bufferedWriter.write("#EXT-X-VERSION:3" + "\n");
            // Fixed at 15 regardless of the EXTINF values computed below.
            bufferedWriter.write("#EXT-X-TARGETDURATION:15" + "\n");// max(ts)
            bufferedWriter.write("#EXT-X-MEDIA-SEQUENCE:0" + "\n");
            bufferedWriter.write("#EXT-X-PLAYLIST-TYPE:VOD" + "\n");

            for (VideoMergePath videoMergePath : listVideoMergePath) {
                //如果当前视频的path和之前不一样，需要进行做不连续处理，方法就是加上#EXT-X-DISCONTINUITY\n
                if (!currentVideoPath.equals(videoMergePath.getPath())) {
                    // Read only when the path changes, so consecutive entries cut from the same
                    // file share one map and one read.
                    framesList = FFmpegTools.readVideoFramesAndSerial(context, videoMergePath.getPath());
                    // The empty check keeps the tag off the first entry of a fresh instance; each
                    // later change of path gets one.
                    if (!TextUtils.isEmpty(currentVideoPath)) {
                        bufferedWriter.write("#EXT-X-DISCONTINUITY\n");
                    }
                }
                currentVideoPath = videoMergePath.getPath();

                int segment = 6; //m3u8视频列表，两个帧间隔点，不少于segment的帧的ts切片代表。
                float fQpTime = 1000;
                // Cut times are truncated to int before getIframes maps them; a result of -1 for
                // either one is handled as a special case below.
                int startTime = (int) videoMergePath.getCutData().getsTime();
                int cutEndTime = (int) videoMergePath.getCutData().geteTime();

                startTime = FFmpegTools.getIframes(framesList, startTime);
                int endTime = FFmpegTools.getIframes(framesList, cutEndTime);

                // Checked only after both getIframes calls have been given the map; a null map
                // ends the method with an empty string, and no trailing tags are written.
                if (framesList == null) {
                    return "";
                }
                int startTimeNew = startTime;
                List<Integer> integerList = new ArrayList<>(framesList.keySet());
                // ascending order of frame keys
                Collections.sort(integerList, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer map1, Integer map2) {
                        int flag = map1 - map2;
                        return flag;
                    }
                });

                int count = 0;
                // With no start key (-1), the segment begins at the second sorted key, skipping
                // the first; with one key or none, startTimeNew stays -1, so every non-negative
                // key counts.
                if (startTime == -1 && integerList.size() > 1) {
                    startTimeNew = integerList.get(1);
                }
                MyLog.i(TAG, "gkh startTimeNew = " + startTimeNew);
                MyLog.i(TAG, "gkh endTimeNew = " + endTime);
                // Each key above startTimeNew adds to count, and on the seventh one a segment runs
                // from startTimeNew to that key and the next segment starts there. Example: start
                // 0, keys 1000 to 8000 in steps of 1000, no end limit: count reaches 7 at 7000,
                // writing a 7.0 second segment from 0 to 7000, then 8000 leaves count at 1 for the
                // tail.
                for (int iFrame : integerList) {
                    if (endTime == -1) {
                        if (iFrame > startTimeNew) {
                            count++;
                            if (count > segment) {
                                ///每次截段按照帧号偏差进行编码
                                float fDataTmp = Math.round((iFrame - startTimeNew) / fQpTime * 1000) / 1000f;
                                write(bufferedWriter, fDataTmp, videoMergePath.getPath(), startTimeNew, iFrame);
                                startTimeNew = iFrame;
                                count = 0;
                            }
                        }
                    } else {
                        // With an end key, only keys strictly between start and end count, so the
                        // end key itself never closes a full segment inside the loop; the tail
                        // below uses it instead.
                        if (iFrame > startTimeNew && iFrame < endTime) {
                            count++;
                            if (count > segment) {
                                //每次截段按照帧号偏差进行编码
                                float fDataTmp = Math.round((iFrame - startTimeNew) / fQpTime * 1000) / 1000f;
                                write(bufferedWriter, fDataTmp, videoMergePath.getPath(), startTimeNew, iFrame);
                                startTimeNew = iFrame;
                                count = 0;
                            }
                        }
                    }
                }
                MyLog.i(TAG, "------------------------------------ count:" + count);
                // A count above 0 means keys remain after the last full segment, so one shorter
                // segment is added; with count 0 nothing more is written for this entry.
                if (count > 0) {
                    if (endTime == -1) {
                        //按照偏差编码
                        float fDataTmp = Math.round((cutEndTime - startTimeNew) / fQpTime * 1000) / 1000f;
                        write(bufferedWriter, fDataTmp, videoMergePath.getPath(), startTimeNew, endTime);
                    } else {
                        //按照偏差进行编码
                        float fDataTmp = Math.round((endTime - startTimeNew) / fQpTime * 1000) / 1000f;
                        write(bufferedWriter, fDataTmp, videoMergePath.getPath(), startTimeNew, endTime);
                    }
                }
            }

            // A discontinuity tag goes before ENDLIST after the last segment, whether or not any
            // change of file occurred.
            bufferedWriter.write("#EXT-X-DISCONTINUITY" + "\n");
            bufferedWriter.write("#EXT-X-ENDLIST" + "\n");
            // Closing the writer flushes the buffered tags into the file.
            bufferedWriter.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The service prefix is joined to the file path; if file creation throws before s is set,
        // only the prefix is returned.
        return BelmerexConstant.LOCAL_SERVICE_HTTP + s;
    }

    /**
     * Same playlist steps as the other overload, but writes m3u8/fileName.m3u8 and returns the
     * plain file path instead of a service URL, or an empty string if file creation throws or a
     * frame map is null.
     */
    public String start(Context context, List<VideoMergePath> listVideoMergePath, String fileName) {
        String s = "";
        try {
            String storagePath = FileTools.getAppStoragePath(context);
            // fileName is joined unchanged, so a name containing slashes points into
            // subdirectories that must already exist.
            String m3u8File = storagePath + "/m3u8/" + fileName + ".m3u8";
            File fileM3u8 = new File(m3u8File);
            if (!fileM3u8.exists()) {
                fileM3u8.createNewFile();
            } else {
                fileM3u8.delete();
                fileM3u8.createNewFile();
            }
            s = fileM3u8.getPath();
            OutputStream outputStream = new FileOutputStream(fileM3u8, true);
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            bufferedWriter.write("#EXTM3U" + "\n");
            bufferedWriter.write("#EXT-X-VERSION:3" + "\n");
            bufferedWriter.write("#EXT-X-TARGETDURATION:15" + "\n");// max(ts)
            bufferedWriter.write("#EXT-X-MEDIA-SEQUENCE:0" + "\n");
            bufferedWriter.write("#EXT-X-PLAYLIST-TYPE:VOD" + "\n");

            for (VideoMergePath videoMergePath : listVideoMergePath) {
                //如果当前视频的path和之前不一样，需要进行做不连续处理，方法就是加上#EXT-X-DISCONTINUITY\n
                if (!currentVideoPath.equals(videoMergePath.getPath())) {
                    // Shares framesList and currentVideoPath with the first overload, so calls to
                    // either overload on one instance carry that state over.
                    framesList = FFmpegTools.readVideoFramesAndSerial(context, videoMergePath.getPath());
                    if (!TextUtils.isEmpty(currentVideoPath)) {
                        bufferedWriter.write("#EXT-X-DISCONTINUITY\n");
                    }
                }
                currentVideoPath = videoMergePath.getPath();

                int segment = 6; //m3u8视频列表，两个帧间隔点，不少于segment的帧的ts切片代表。
                float fQpTime = 1000;
                int startTime = (int) videoMergePath.getCutData().getsTime();
                int cutEndTime = (int) videoMergePath.getCutData().geteTime();

                startTime = FFmpegTools.getIframes(framesList, startTime);
                int endTime = FFmpegTools.getIframes(framesList, cutEndTime);

                if (framesList == null) {
                    return "";
                }
                int startTimeNew = startTime;
                List<Integer> integerList = new ArrayList<>(framesList.keySet());
                // ascending order of frame keys
                Collections.sort(integerList, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer map1, Integer map2) {
                        int flag = map1 - map2;
                        return flag;
                    }
                });

                int count = 0;
                // Same -1 start handling as the first overload: the first sorted key is skipped.
                if (startTime == -1 && integerList.size() > 1) {
                    startTimeNew = integerList.get(1);
                }
                MyLog.i(TAG, "gkh startTimeNew = " + startTimeNew);
                for (int iFrame : integerList) {
                    if (endTime == -1) {
                        if (iFrame > startTimeNew) {
                            count++;
                            if (count > segment) {
                                ///每次截段按照帧号偏差进行编码
                                float fDataTmp = Math.round((iFrame - startTimeNew) / fQpTime * 1000) / 1000f;
                                write(bufferedWriter, fDataTmp, videoMergePath.getPath(), startTimeNew, iFrame);
                                startTimeNew = iFrame;
                                count = 0;
                            }
                        }
                    } else {
                        if (iFrame > startTimeNew && iFrame < endTime) {
                            count++;
                            if (count > segment) {
                                //每次截段按照帧号偏差进行编码
                                float fDataTmp = Math.round((iFrame - startTimeNew) / fQpTime * 1000) / 1000f;
                                write(bufferedWriter, fDataTmp, videoMergePath.getPath(), startTimeNew, iFrame);
                                startTimeNew = iFrame;
                                count = 0;
                            }
                        }
                    }
                }
                MyLog.i(TAG, "------------------------------------ count:" + count);
                if (count > 0) {
                    if (endTime == -1) {
                        //按照偏差编码
                        float fDataTmp = Math.round((cutEndTime - startTimeNew) / fQpTime * 1000) / 1000f;
                        write(bufferedWriter, fDataTmp, videoMergePath.getPath(), startTimeNew, endTime);
                    } else {
                        //按照偏差进行编码
                        float fDataTmp = Math.round((endTime - startTimeNew) / fQpTime * 1000) / 1000f;
                        write(bufferedWriter, fDataTmp, videoMergePath.getPath(), startTimeNew, endTime);
                    }
                }
            }

            bufferedWriter.write("#EXT-X-DISCONTINUITY" + "\n");
            bufferedWriter.write("#EXT-X-ENDLIST" + "\n");
            bufferedWriter.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when an IOException occurred after the file was created, so
        // the playlist at that path may be incomplete.
        return s;
    }

    /**
     * Emits one EXTINF line and its URI; startTime and endTime are map keys, not byte positions,
     * and a key missing from the map yields offset 0.
     */
    private void write(BufferedWriter bufferedWriter, float fDataTmp, String path, int startTime, int endTime) throws IOException {

        // byte offsets: frame serial times the 188-byte TS packet size
        long s;
        if (framesList.containsKey(startTime)) {
            // Example: serial 50 gives 50 * 188 = 9400; the long literal keeps the product in long
            // arithmetic.
            s = framesList.get(startTime) * 188L;
        } else {
            s = 0;
        }
        long e;
        if (framesList.containsKey(endTime)) {
            e = framesList.get(endTime) * 188L;
        } else {
            e = 0;
        }
        bufferedWriter.write("#EXTINF:" + fDataTmp + "," + "\n");
        // The path is URL-encoded as UTF-8 so it travels as a single query value, e.g. a slash
        // becomes %2F and a space becomes a plus sign.
        String encode = URLEncoder.encode(path, "UTF-8");
        // The local /playerLocalM3U8 endpoint receives the encoded file path and the two byte
        // offsets as the query parameters path, start and end.
        bufferedWriter.write(BelmerexConstant.LOCAL_SERVICE_HTTP + "/playerLocalM3U8?" + "path="
                + encode + "&start=" + s + "&end=" + e + "\n");
    }
}
