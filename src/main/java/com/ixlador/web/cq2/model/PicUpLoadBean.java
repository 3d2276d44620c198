/*
 * Mutable holder for one picture upload: its path, name, an int progress and a byte position
 * against a total.
 */
package com.ixlador.web.cq2.model;

public class PicUpLoadBean {
    private String picPath;
    private String picName;
    /**
     * Each setter stores its value as given. picProgress is never derived from currentSize and
     * totalSize, and no setter checks ranges, so a caller must keep the three values consistent
     * itself.
     */
    private int picProgress;
    private long currentSize;
    private long totalSize;

    public long getCurrentSize() {
        return currentSize;
    }

    public String getPicName() {
        return picName;
    }

    public int getPicProgress() {
        return picProgress;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setPicProgress(int picProgress) {
        this.picProgress = picProgress;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getPicPath() {
        return picPath;
    }
}
