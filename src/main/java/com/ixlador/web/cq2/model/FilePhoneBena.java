/*
 * Row model for a list of phone folders and files, built to feed a com.chad.library multi-type
 * adapter. The adapter picks a row layout from getItemType. All four constructors set itemType,
 * name, path, chooseType and fileType. Only the overloads that take web_path or size set those, so
 * otherwise they stay null and 0.
 */
package com.ixlador.web.cq2.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FilePhoneBena implements MultiItemEntity {
    /**
     * 文件夹
     */
    public static final int DIR = 1;
    /**
     * 文件
     */
    public static final int FILE = 2;

    /**
     * The selection flag stays mutable so that multi-select can toggle it on an existing row
     * without rebuilding the item.
     */
    private boolean chooseType; //是否被选择多选，true被选中
    private String fileType;    //文件类型
    private String name;    //文件名字
    /**
     * getItemType returns this value unchanged for the adapter to choose a view. Nothing here
     * checks it against DIR or FILE, and setItemType can change it after construction.
     */
    private int itemType;
    private String path;    //全路径名
    private String web_path;    //全路径名（手机上为相对网络地址）
    /**
     * Stays 0 when a constructor without a size argument is used, so 0 cannot tell an empty folder
     * from an unset count.
     */
    private int size;   //文件大小，文件夹则为子文件数量

    public FilePhoneBena(int itemType, String name, String path, boolean chooseType, String fileType, String web_path ) {

        this.itemType = itemType;
        this.name = name;
        this.path = path;
        this.chooseType = chooseType;
        this.fileType = fileType;
        this.web_path = web_path;
    }

    public FilePhoneBena(int itemType, String name, String path, boolean chooseType, String fileType, String web_path, int size) {
        this.itemType = itemType;
        this.name = name;
        this.path = path;
        this.chooseType = chooseType;
        this.fileType = fileType;
        this.web_path = web_path;
        this.size = size;
    }

    /**
     * Leaves web_path null and size 0.
     */
    public FilePhoneBena(int itemType, String name, String path, boolean chooseType, String fileType) {
        this.itemType = itemType;
        this.name = name;
        this.path = path;
        this.chooseType = chooseType;
        this.fileType = fileType;
    }

    public FilePhoneBena(int itemType, String name, String path, boolean chooseType, String fileType, int size) {
        this.itemType = itemType;
        this.name = name;
        this.path = path;
        this.chooseType = chooseType;
        this.fileType = fileType;
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getWeb_path() {
        return web_path;
    }

    public void setWeb_path(String web_path) {
        this.web_path = web_path;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChooseType() {
        return chooseType;
    }

    public void setChooseType(boolean chooseType) {
        this.chooseType = chooseType;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
