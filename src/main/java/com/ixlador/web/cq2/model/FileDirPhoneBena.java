/*
 * Builds a FilePhoneBena preset with DIR, false and "dir", taking only name and path.
 */
package com.ixlador.web.cq2.model;

public class FileDirPhoneBena extends FilePhoneBena {

    public FileDirPhoneBena(String name, String path) {
        super(DIR, name, path, false, "dir");
    }
}
