package com.ixlador.web.cq2;

import android.os.Environment;

import java.io.File;

public class Constants {
    /**
     * Main API and the IM server's HTTP API; the request interceptor keeps only their scheme, host
     * and port. Set with -Dcq2.server=http://host:port/.
     */
    public static String BASE_URL1 = System.getProperty("cq2.server", "http://127.0.0.1:8086/");
    public static String BASE_URL2 = BASE_URL1;
    /**
     * IM connection address with its scheme, set with -Dcq2.im=wss://host:port (ws:// only for a
     * server on this machine).
     */
    public static String IM_SERVER = System.getProperty("cq2.im", "ws://127.0.0.1:8087");

    public static final int imAppid = 1;
    public static final String im_appsecret = "YOUR_IM_APP_SECRET";

    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cq2";
    public static final String file_path = ROOT + File.separator + "file" + File.separator;
    public static final String SAVE_IMG_PATH = ROOT + File.separator + "img";

    public static String lat;
    public static String lon;
    public static String locality;
    public static String locationString;
    public static long rowId;
}
