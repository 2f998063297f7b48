/* Stand-in for the Baidu map SDK's BitmapDescriptor: the resource of a marker picture. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
