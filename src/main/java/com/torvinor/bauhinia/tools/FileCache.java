/*
 * Maps a string key to a file in a file_cache folder under java.io.tmpdir, and writes byte buffers
 * to that file. getCachedFilePath hashes the key's UTF-8 bytes with MD5 and prints the digest as
 * 32 hex digits, so equal keys always share one file and a second store replaces the first.
 * storeByteArray creates the folder first.
 */
package com.torvinor.bauhinia.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Files cached under the app's cache folder (java.io.tmpdir on Android), named by the md5 of
 * their key.
 */
public class FileCache {
    private static FileCache instance = new FileCache();

    public static FileCache getInstance() {
        return instance;
    }

    private final File dir = new File(System.getProperty("java.io.tmpdir"), "file_cache");

    public void storeByteArray(String key, ByteArrayOutputStream data) throws IOException {
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(getCachedFilePath(key));
        try {
            data.writeTo(out);
        } finally {
            out.close();
        }
    }

    public String getCachedFilePath(String key) {
        try {
            // A null key throws NullPointerException here, inside the try, so it leaves as an
            // IllegalStateException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // Signum 1 keeps the digest positive, and %032x keeps its leading zeros, so every name
            // is exactly 32 characters.
            return new File(dir, String.format("%032x", new BigInteger(1, digest))).getAbsolutePath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
