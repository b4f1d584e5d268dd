/*
 * Reads M3U8 playlist text files line by line and treats the line right after each "#EXTINF" tag
 * as that segment's URI. read and readVideoUtil only collect segments, the latter also parsing
 * each tag's duration, while editCopy and editM3u8 write a copy of the playlist in which every
 * line is kept and each segment line is rewritten. Each method opens and closes its own streams
 * and shares no state, so calls can come in any order.
 */
package com.belmerex.api.player.tools;

import android.content.Context;
import android.text.TextUtils;

import com.belmerex.api.BelmerexConstant;
import com.belmerex.api.model.VideoUtil;
import com.belmerex.api.tools.NetworkTools;
import com.belmerex.api.tools.NumberTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class Readm3u8Tools {
    private final static String TAG = "Readm3u8Tools";

    /**
     * Returns segment paths in playlist order, each starting with "/"; an empty or nonexistent
     * path gives an empty list instead of an exception.
     */
    public static List<String> read(String filePath) throws IOException {
        List<String> tsList = new ArrayList<>();
        if (TextUtils.isEmpty(filePath)) {
            return tsList;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return tsList;
        }
        FileInputStream fileInputStream = new FileInputStream(file);
        InputStreamReader ir = new InputStreamReader(fileInputStream);
        BufferedReader br = new BufferedReader(ir);
        String str = null;
        while ((str = br.readLine()) != null) {
            if (str.contains("#EXTINF")) {
                // The segment line is consumed here, so the outer loop never sees it as a tag
                // line.
                String temp = br.readLine();
                String firstStr = temp.substring(0, 1);
                // Relative entries get a leading slash, e.g. "seg1.ts" becomes "/seg1.ts", while
                // "/a/seg1.ts" is kept unchanged.
                if (!firstStr.contains("/")) {
                    temp = "/" + temp;
                }
                tsList.add(temp);
            }
        }
        br.close();
        fileInputStream.close();
        return tsList;
    }

    public static List<VideoUtil> readVideoUtil(String filePath) throws IOException {
        List<VideoUtil> videoUtils = new ArrayList<>();
        if (TextUtils.isEmpty(filePath)) {
            return videoUtils;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return videoUtils;
        }
        FileInputStream fileInputStream = new FileInputStream(file);
        InputStreamReader ir = new InputStreamReader(fileInputStream);
        BufferedReader br = new BufferedReader(ir);
        String str = null;
        while ((str = br.readLine()) != null) {
            if (str.contains("#EXTINF")) {
                VideoUtil videoUtil = new VideoUtil();
                // Strips the tag and commas to leave the number, e.g. "#EXTINF:10.5," gives "10.5"
                // and so 10500 ms; any text left after the comma makes the string non-numeric, and
                // the duration is then 0.
                String durationStr = str.replace("#EXTINF:", "");
                durationStr = durationStr.replace(",", "");
                if (NumberTools.isNum(durationStr)) {
                    Double doubleDouration = Double.valueOf(durationStr);
                    // The cast truncates toward zero, so 9.9995 s becomes 9999 ms.
                    long time = (long) (doubleDouration * 1000.0);
                    videoUtil.setDuration(time);
                } else {
                    videoUtil.setDuration(0L);
                }
                String temp = br.readLine();
                String firstStr = temp.substring(0, 1);
                // Unlike read, absolute http and https URLs are kept as they are and only other
                // relative entries get a slash.
                if (!firstStr.contains("/") && !temp.contains("http://") && !temp.contains("https://")) {
                    temp = "/" + temp;
                }
                videoUtil.setPath(temp);
                videoUtils.add(videoUtil);
            }
        }
        br.close();
        fileInputStream.close();
        return videoUtils;
    }

    /**
     * Writes a copy of the playlist at oldPath to newPath with baseUrl joined onto each segment
     * line, and returns the slash-prefixed segment paths without baseUrl; it returns an empty list
     * when either path is empty or oldPath is missing.
     */
    public static List<String> editCopy(String oldPath, String newPath, String baseUrl) throws IOException {
        List<String> videoUtils = new ArrayList<>();
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return videoUtils;
        }
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return videoUtils;
        }
        File file = new File(newPath);
        // The directory created is newPath minus its last extension, e.g. "/sd/v/a.m3u8" gives
        // "/sd/v/a", made next to the output file.
        String localDir = newPath;
        if (localDir.contains(".")) {
            localDir = localDir.substring(0, localDir.lastIndexOf("."));
        }
        File localDirFile = new File(localDir);
        if (!localDirFile.exists()) {
            localDirFile.mkdirs();
        }
        if (file.exists()) {
            file.delete();
            file.createNewFile();
        } else {
            file.createNewFile();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(newPath);
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
        BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);

        FileInputStream fileInputStream = new FileInputStream(oldPath);
        InputStreamReader ir = new InputStreamReader(fileInputStream);
        BufferedReader br = new BufferedReader(ir);
        String s = null;
        while ((s = br.readLine()) != null) {
            // readLine drops line endings, so each line is written back with "\n".
            s += "\n";
            bufferedWriter.write(s);
            if (s.contains("#EXTINF")) {
                String temp = br.readLine();
                String firstStr = temp.substring(0, 1);
                String str;
                // With baseUrl "data/v", "/s.ts" becomes "data/v/s.ts" and "s.ts" becomes
                // "/data/v/s.ts".
                if (firstStr.contains("/")) {
                    str = baseUrl + temp + "\n";
                } else {
                    temp = "/" + temp;
                    str = "/" + baseUrl + temp + "\n";
                }
                // Every "/.." is simply removed, not resolved against its parent, e.g.
                // "/data/v/../s.ts" becomes "/data/v/s.ts".
                if (str.contains("/..")) {
                    str = str.replace("/..", "");
                }
                videoUtils.add(temp);
                bufferedWriter.write(str);
            }
        }
        br.close();
        bufferedWriter.close();
        fileOutputStream.close();
        fileInputStream.close();

        return videoUtils;
    }

    /**
     * Rewrites the playlist into the fixed file m3u8/test.m3u8 under the app's external files
     * directory, replacing it on every call, and returns that path; it returns null for an empty
     * or missing oldPath.
     */
    public static String editM3u8(Context context, String baseUrl, String oldPath) throws IOException {
        if (TextUtils.isEmpty(oldPath)) {
            return null;
        }
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return null;
        }

        String validatePath = context.getExternalFilesDir(null).getPath() + "/m3u8";
        File validatePathFile = new File(validatePath);
        if (!validatePathFile.exists()) {
            validatePathFile.mkdirs();
        }
        String nPath = validatePathFile.getPath() + "/test.m3u8";
        File file = new File(nPath);
        if (file.exists()) {
            file.delete();
            file.createNewFile();
        } else {
            file.createNewFile();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(nPath);
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
        BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);

        FileInputStream fileInputStream = new FileInputStream(oldPath);
        InputStreamReader ir = new InputStreamReader(fileInputStream);
        BufferedReader br = new BufferedReader(ir);
        String s = null;
        while ((s = br.readLine()) != null) {
            s += "\n";
            bufferedWriter.write(s);
            if (s.contains("#EXTINF")) {
                String temp = br.readLine();
                String str;
                if (temp.contains("?") && temp.contains("start") && temp.contains("end")) {
                    String parm = temp.substring(temp.indexOf("?"), temp.length());
                    String hashId = temp.substring(temp.lastIndexOf("/") + 1, temp.indexOf("?"));
                    String domain = NetworkTools.getUrlDomain(temp);
                    str = BelmerexConstant.LOCAL_SERVICE_HTTP + "/playerVideo" + parm + "&hashId=" + hashId + "&domain=" + domain + "\n";
                } else {
                    // Lines containing "http" anywhere are kept, and others get baseUrl prepended
                    // with no separator added.
                    if (temp.contains("http")) {
                        str = temp + "\n";
                    } else {
                        str = baseUrl + temp + "\n";
                    }
                }

                bufferedWriter.write(str);
            }
        }
        br.close();
        bufferedWriter.close();
        fileOutputStream.close();
        fileInputStream.close();

        return nPath;
    }
}
