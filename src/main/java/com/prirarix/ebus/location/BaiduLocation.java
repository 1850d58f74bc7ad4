/*
 * Wraps a Baidu LocationClient that reports bd09ll fixes every 1000 ms and takes the first usable
 * one. requestLocation starts the client. The inner listener sends GPS, network and offline
 * results to dealLocation, which stops the client, calls the optional listener and broadcasts the
 * coordinates. Cached results are passed over; any other type stops the client and reports
 * failure. Only the overload with a listener sets mListener, and it stays set for later calls.
 */
package com.prirarix.ebus.location;

import android.content.Context;
import android.content.Intent;

import com.draronia.ablib.map.types.GeoPoint;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.prirarix.ebus.util.LogUtils;

public class BaiduLocation {

	private Context context;
	/**
	 * Double.MIN_VALUE is the smallest positive double, not the most negative; these are compared
	 * by exact equality in isErrorLocation.
	 */
	public final double BAD_LON = Double.MIN_VALUE;
	public final double BAD_LAT = Double.MIN_VALUE;
	private LocationClient mLocation = null;
	private BaiduLocationListener mListener;

	public BaiduLocation(Context context) {
		mLocation = new LocationClient(context);
		this.context = context;
		initLocation();
	}

	private void initLocation() {

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式

		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02

		// With a scan span the client keeps reporting until stop() is called, which gives
		// dealLocation a fresh try after a rejected fix.
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms

		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		
		mLocation.setLocOption(option);
		// Registered once here, so repeated requestLocation calls do not stack listeners.
		mLocation.registerLocationListener(new MyLocationListener());

	}

	/**
	 * Leaves any listener set by an earlier call in place.
	 */
	public void requestLocation() {
		// 启动定位
		mLocation.start();
		mLocation.requestLocation();
	}

	public void requestLocation(BaiduLocationListener listener) {
		// 启动定位
		mListener = listener;
		mLocation.start();
		mLocation.requestLocation();
	}

	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(final BDLocation bdLocation) {// 定位监听器

			int code = bdLocation.getLocType();

			// 错误码:61为gps定位结果，66为离线定位结果，161为网络定位结果
			switch (code) {
			case BDLocation.TypeGpsLocation:
				LogUtils.info("TAG", "GPS定位成功....");
				dealLocation(bdLocation);
				break;

			case BDLocation.TypeNetWorkLocation:
				LogUtils.info("TAG", "网络定位成功....");
				dealLocation(bdLocation);
				break;

			case BDLocation.TypeOffLineLocation:
				LogUtils.info("TAG", "离线定位成功.....");
				dealLocation(bdLocation);
				break;

			// A cached result is passed over; the client keeps running for a fresh one.
			case BDLocation.TypeCacheLocation:
				break;

			// Other result types stop the client and are reported through locateFaild.
			default:
				mLocation.stop();
				if (mListener != null) {
					mListener.locateFaild();
				}
				break;

			}

		}
	}

	/**
	 * A fix counts as bad when either coordinate equals the sentinel; null counts as good.
	 */
	private boolean isErrorLocation(BDLocation bdLocation) {
		if (bdLocation != null && (bdLocation.getLongitude() == BAD_LON || bdLocation.getLatitude() == BAD_LAT)) {
			return true;
		} else {
			return false;
		}
	}

	private void dealLocation(BDLocation bdLocation) {

		// A rejected fix leaves the client running, so the next report a second later is checked
		// again.
		if (!isErrorLocation(bdLocation)) {
			mLocation.stop();
			
			if(mListener != null){
				mListener.locateSuccess(new GeoPoint(bdLocation.getLatitude(), bdLocation.getLongitude()));
			}
			LogUtils.info("TAG", "lat:"+bdLocation.getLatitude());
			LogUtils.info("TAG", "lon"+bdLocation.getLongitude());
			sendBroadCast(bdLocation.getLatitude(), bdLocation.getLongitude());
		}
	}
	
	/**
	 * Coordinates travel as strings built by concatenation, so 31.2 becomes "31.2"; receivers must
	 * parse them back.
	 */
	private void sendBroadCast(double latitude,double longitude) {
        final String action = "GET_LOCATION_SUCCESS";
        Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("LATITUDE", latitude + "");
		intent.putExtra("LONGITUDE",longitude + "");
		context.sendBroadcast(intent);
    }

	/**
	 * Callback pair for requestLocation(listener): exactly one of the two runs when the client
	 * stops.
	 */
	public interface BaiduLocationListener {
		public void locateSuccess(GeoPoint geopoint);

		public void locateFaild();
	}

}
