// Stand-in for the Baidu map SDK (not served; a map service that is not rebuilt): a result kind the stand-in never produces.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
