/*
 * Stand-in for the Baidu map SDK's BaiduMap. No map is drawn: it keeps its overlays, the own
 * location and the centre, and hands taps given to performClick to the click listener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMapClickListener clickListener;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfigeration myLocationConfigeration;
	private LatLng center;

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay(this);
		overlays.add(overlay);
		return overlay;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMyLocationConfigeration(MyLocationConfigeration configeration) {
		myLocationConfigeration = configeration;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		center = update.target;
	}

	/** A tap on the map at a point, as the view would report it. */
	public void performClick(LatLng point) {
		if (clickListener != null) {
			clickListener.onMapClick(point);
		}
	}

	public LatLng getCenter() {
		return center;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}
}
