/*
 * Answers connectivity questions from the active network reported by ConnectivityManager, and
 * reads the connected Wi-Fi's name and frequency from a WifiManager. The three Context checks
 * share getActiveNetworkInfo, which yields null for a null context or missing service, so each
 * check then returns false rather than throwing. The two WifiManager readers map a null manager or
 * no connection to a fixed result ("" or -1).
 */
package com.telvonia.lfmf.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 网络状态工具类
 */
public class NetworkUtil {

    private NetworkUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 当前是否有已连接的网络（任何类型）
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Same check as isNetworkAvailable; some screens call it under this name.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 当前网络是否为已连接的 Wi-Fi
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前 Wi-Fi 的 SSID，系统给出的引号保留；没有连接或系统不给出名称时返回 ""，不会返回 null
     */
    public static String getSsid(WifiManager wifiManager) {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null) {
            return "";
        }
        String ssid = info.getSSID();
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        return ssid;
    }

    /**
     * 当前 Wi-Fi 的频率（MHz），没有连接时返回 -1
     */
    public static int getWifiFrequency(WifiManager wifiManager) {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // A network id of -1 means the connection info is not tied to a configured network, so it
        // is treated as not connected.
        if (info == null || info.getNetworkId() == -1) {
            return -1;
        }
        int frequency = info.getFrequency();
        // A non-positive frequency also becomes -1, so callers test a single value; for example,
        // 2437 passes through and 0 gives -1.
        return frequency > 0 ? frequency : -1;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
