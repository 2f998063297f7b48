/* Stand-in for the Baidu map SDK's GeoCodeResult (address to point; never asked for here). */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
