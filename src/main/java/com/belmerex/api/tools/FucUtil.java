/*
 * Reads whole files into memory, splits a byte buffer into fixed-size chunks, and deletes files or
 * folder trees. getPCMData is File2byte under another name: the bytes come back exactly as stored,
 * and nothing here parses an audio format.
 */
package com.belmerex.api.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频（pcm）文件读写的辅助方法
 */
public class FucUtil {

    /**
     * 读出整个文件；文件不存在或读取失败返回null
     */
    public static byte[] File2byte(String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The output is presized to the file length, but the loop copies until end of stream,
            // so the result holds what is actually read.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 读取pcm音频数据
     */
    public static byte[] getPCMData(String filePath) {
        return File2byte(filePath);
    }

    /**
     * 把buffer的前length个字节按spsize切块，最后一块可能不足spsize
     */
    public static List<byte[]> splitBuffer(byte[] buffer, int length, int spsize) {
        List<byte[]> array = new ArrayList<>();
        // Returns an empty list, never null, when the buffer is null or the chunk size or length
        // is not positive.
        if (buffer == null || spsize <= 0 || length <= 0) {
            return array;
        }
        // length is capped at the buffer size. Example: a 10-byte buffer with spsize 4 gives
        // chunks of 4, 4 and 2, and length 20 is treated as 10.
        int size = Math.min(length, buffer.length);
        for (int offset = 0; offset < size; offset += spsize) {
            int len = Math.min(spsize, size - offset);
            // Each chunk is a copy, so later changes to buffer do not reach the list.
            byte[] part = new byte[len];
            System.arraycopy(buffer, offset, part, 0, len);
            array.add(part);
        }
        return array;
    }

    /**
     * 删除文件，目录则连同其中内容一起删除
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // Children are deleted first because a non-empty folder cannot be deleted. A failure is
        // silent; nothing is returned.
        file.delete();
    }
}
