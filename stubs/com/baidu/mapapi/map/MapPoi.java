/* Stand-in for the Baidu map SDK's MapPoi: a named point on the map. */
package com.baidu.mapapi.map;

public class MapPoi {
}
