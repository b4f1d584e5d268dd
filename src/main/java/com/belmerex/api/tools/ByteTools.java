/*
 * Converts between byte arrays and ints or 16-bit samples through ByteBuffer; the caller chooses
 * the byte order.
 */
package com.belmerex.api.tools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 字节数组与数值的转换
 */
public class ByteTools {

    /**
     * 4个字节转int
     */
    public static int bytes2Int(byte[] bytes, ByteOrder order) {
        // Reads only bytes 0 to 3. An array shorter than 4 makes wrap throw
        // IndexOutOfBoundsException.
        return ByteBuffer.wrap(bytes, 0, 4).order(order).getInt();
    }

    /**
     * int转4个字节
     */
    public static byte[] int2Bytes(int value, ByteOrder order) {
        return ByteBuffer.allocate(4).order(order).putInt(value).array();
    }

    /**
     * 字节数组按16位采样转short数组，奇数长度时最后一个字节舍去
     *
     * @param bigEndian true：高位在前；false：低位在前
     */
    public static short[] Bytes2Shorts(byte[] bytes, boolean bigEndian) {
        // Example: bytes 01 02 give 258 big-endian and 513 little-endian.
        short[] shorts = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes)
                .order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()
                .get(shorts);
        return shorts;
    }
}
