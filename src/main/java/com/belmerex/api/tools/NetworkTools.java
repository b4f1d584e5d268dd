/*
 * Answers three network questions independently. It says whether an active network is connected,
 * finds the folder part of a URL so relative addresses can be joined to it, and reads the MAC
 * address of the first interface that is up, not loopback, and holds a non-loopback address.
 */
package com.belmerex.api.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 网络相关工具
 */
public class NetworkTools {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isConnectingToInternet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null context, service or active network all give false.
        return info != null && info.isConnected();
    }

    /**
     * 取url所在的目录地址（含最后一个"/"），相对地址拼在它后面即得完整地址。
     * "http://a.com/v/index.m3u8" 得 "http://a.com/v/"
     */
    public static String getUrlDomain(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int index = path.lastIndexOf('/');
        if (index < 0) {
            return "";
        }
        return path.substring(0, index + 1);
    }

    /**
     * 根据本机IP所在的网卡取MAC地址（形如 "a1:b2:c3:d4:e5:f6"），取不到时返回空串
     */
    public static String getLocalMacAddressFromIp(Context context) {
        try {
            // Interfaces are tried in the order the system lists them, and the first that
            // qualifies wins. Any exception, including a null interface list, ends in the catch
            // and gives "".
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                if (ni.isLoopback() || !ni.isUp()) {
                    continue;
                }
                boolean hasIp = false;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        hasIp = true;
                        break;
                    }
                }
                byte[] mac = ni.getHardwareAddress();
                // An interface with no hardware address, whether null or empty, is skipped.
                if (!hasIp || mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mac.length; i++) {
                    if (i > 0) {
                        sb.append(':');
                    }
                    // & 0xff turns the signed byte into 0 to 255, so each byte prints as exactly
                    // two digits.
                    sb.append(String.format("%02x", mac[i] & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
