// Stand-in for the Baidu map SDK (not served; a map service that is not rebuilt): a forward geocoding result (never produced here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
