/*
 * Lets the user pick a point on a Baidu map and send it back to the screen that opened it.
 * onCreate styles the header, wires the map-tap and my-location buttons, and ends with
 * loadMyLocation, which waits for the first location message to centre the map. Every chosen point
 * passes through setShowLatLng, which stores it in latLng and fills addressDetails either from the
 * location fix or by reverse geocoding. The submit button packs both into a Message for the
 * handler registered as "latLng", then closes the activity.
 */
package yun.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belviren.R;

import util.OnlyYouHelpMe;

import yun.main.MG;

public class MapActivity extends BaseActivity {

	/**
	 * Icon drawn for the user's own position once moveMyLocation applies the location
	 * configuration.
	 */
	BitmapDescriptor mCurrentMarker;
	/**
	 * Cleared after the first location message, so later fixes only dismiss the progress dialog
	 * and do not move the map again.
	 */
	boolean isFirstLoc = true;
	/**
	 * The tapped-point marker. At most one is kept, because a map tap or the my-location button
	 * removes the previous one first.
	 */
	Marker mMarker = null;
	private BaiduMap mBaiduMap = null;
	/**
	 * Index 0 holds the latitude and index 1 the longitude, both overwritten by setShowLatLng. It
	 * is 0,0 until a point is chosen.
	 */
	double[] latLng = new double[2];
	/**
	 * Empty until a fix or a geocode result supplies an address. A failed geocode keeps the
	 * previous value.
	 */
	String addressDetails = "";
	private TextView text_showPoint_location;
	private TextView text_address;

	@Override
	public int getSourseView() {
		return R.layout.layout_map;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 5 dp converted to pixels, then reused as both the margins and the padding of the submit
		// button.
		int paddingPx = OnlyYouHelpMe.Dp2Px(MapActivity.this, 5);
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) text_right.getLayoutParams();
		lp2.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp2.leftMargin = paddingPx;
		lp2.rightMargin = paddingPx;
		text_right.setLayoutParams(lp2);
		text_right.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		text_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, OnlyYouHelpMe.sp2px(MapActivity.this, 10));
		text_right.setBackground(getResources().getDrawable(R.drawable.figure_white));
		text_right.setText(getString(R.string.summit));
		text_center.setText(getString(R.string.title_location));
		
		// Submits whatever point and address are current at click time. If nothing has been chosen
		// yet, that is 0,0 and an empty address.
		text_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				Bundle bundle=new Bundle();
				bundle.putDoubleArray("latLng", latLng);
				bundle.putString("addressDetails", addressDetails);
				msg.setData(bundle);
				MG.getMg().getHandler("latLng").sendMessage(msg);
				finish();
			}
		});
		mBaiduMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getBaiduMap();
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
		// Turns on the map's own-location layer, which the setMyLocationData call in
		// moveMyLocation draws into.
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			// A tapped point has no known address, so null is passed, and setShowLatLng starts a
			// reverse geocode for it.
			public void onMapClick(LatLng point) {
				if (mMarker != null) {
					mMarker.remove();
				}
				BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
				OverlayOptions ooA = new MarkerOptions().position(new LatLng(point.latitude, point.longitude)).icon(bdA).zIndex(9);
				mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
				setShowLatLng(point.latitude, point.longitude, null);
			}
		});

		findViewById(R.id.bt_myLocation).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mMarker != null) {
					mMarker.remove();
				}
				moveMyLocation();
			}
		});
		// These views are looked up before loadMyLocation runs. setShowLatLng writes to them, so
		// they must be non-null before any location or tap callback fires.
		text_showPoint_location = (TextView) findViewById(R.id.text_showPoint_location);
		text_address = (TextView) findViewById(R.id.text_address);
		// The location handler dismisses this dialog when the first message arrives.
		Progress.onCreateDialog(R.string.progress_yourPosition);
		loadMyLocation();
	}

	/**
	 * Recentres on the last stored location fix, or shows an error toast when there is none yet.
	 * The fix's own address string is passed through, so no geocode is needed for this point.
	 */
	private void moveMyLocation() {
		BDLocation bdLocation = MG.getMg().getPoiLocation();
		if (bdLocation == null) {
			OnlyYouHelpMe.toastShowStr(this, getString(R.string.error_location));
		} else {
			MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
					.direction(100).latitude(bdLocation.getLatitude())
					.longitude(bdLocation.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			setShowLatLng(locData.latitude, locData.longitude, bdLocation.getAddrStr());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.setMyLocationConfigeration(new MyLocationConfigeration(MyLocationConfigeration.LocationMode.NORMAL,
					false, mCurrentMarker));
			mBaiduMap.animateMapStatus(u);
		}
	}

	/**
	 * Shows the point as the current_lat and current_lng labels followed by the numbers, and
	 * records it for submission. The reverse-geocode branch is asynchronous, so a submit made
	 * before its result arrives sends the older addressDetails.
	 */
	private void setShowLatLng(double lat, double lng, String address) {
		text_showPoint_location.setText(new StringBuilder(getString(R.string.current_lat)).append(lat)
				.append(getString(R.string.current_lng)).append(lng).toString());
		latLng[0] = lat;
		latLng[1] = lng;
		if (address != null) {
			addressDetails = address;
			text_address.setText("当前位置信息:" + addressDetails);
		} else {
			// No address known for this point: look it up by reverse geocoding
			GeoCoder geoCoder = GeoCoder.newInstance();
			ReverseGeoCodeOption option = new ReverseGeoCodeOption();
			option.location(new LatLng(lat, lng));
			geoCoder.reverseGeoCode(option);
			geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					// A null address keeps the previous text. The geocoder is destroyed once its
					// result has been handled.
					addressDetails = (result.getAddress() == null ? addressDetails : result.getAddress());
					text_address.setText("当前位置信息:" + addressDetails);
					geoCoder.destroy();
				}
				public void onGetGeoCodeResult(GeoCodeResult result) {}
			});
		}
	}

	/**
	 * Registers the "location" handler first and only then starts the location client.
	 */
	private void loadMyLocation() {
		MG.getMg().setHandler("location", new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Progress.onfinishDialog();
				if (isFirstLoc) {
					BDLocation bdLocation = MG.getMg().getPoiLocation();
					// The first fix is shown, then moveMyLocation centres the map on it;
					// moveMyLocation calls setShowLatLng again with the same values.
					setShowLatLng(bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getAddrStr());
					moveMyLocation();
					isFirstLoc = false;
				}
			}
		});
		MG.getMg().getmLocClient().start();
	}
}
