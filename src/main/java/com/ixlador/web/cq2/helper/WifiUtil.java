/*
 * Reads Wi-Fi details in two ways: the wlan0 hardware address by walking the device's network
 * interfaces, and the current connection info from the system Wi-Fi service, which the constructor
 * looks up once.
 */
package com.ixlador.web.cq2.helper;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

public class WifiUtil {
    private final WifiManager wifiManager;

    public WifiUtil(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The hardware address of wlan0 as "aa:bb:..", or "" when there is none.
     */
    public String getWifiMacForWlan0() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Names are compared ignoring case, and the first matching interface decides the
                // result because every path inside the loop returns.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) continue;
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Each byte becomes two lowercase hex digits; %02x prints a byte as unsigned,
                    // so -1 gives "ff".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // Any failure, including a null interface enumeration passed to Collections.list, is
            // printed and ends in the "" below.
            e.printStackTrace();
        }
        return "";
    }

    public WifiInfo getDetailsWifiInfo() {
        return wifiManager.getConnectionInfo();
    }
}
