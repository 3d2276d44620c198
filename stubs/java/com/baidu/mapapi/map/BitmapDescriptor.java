// Stand-in for the Baidu map SDK (not served; a map service that is not rebuilt): a marker
// icon; the stand-in map draws no icons.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
