package com.torvinor.bauhinia.gallery;

public class GalleryImage {
    /**
     * A file path, or a URI (containing ":/").
     */
    public String path;
}
