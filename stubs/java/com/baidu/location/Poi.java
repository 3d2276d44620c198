// Stand-in for the Baidu location SDK (not served; a location service that is not rebuilt): a place at the fix.
package com.baidu.location;

public class Poi {
    private final String name;
    private final String tags;
    private final String addr;

    Poi(String name, String tags, String addr) {
        this.name = name;
        this.tags = tags;
        this.addr = addr;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    public String getAddr() {
        return addr;
    }
}
