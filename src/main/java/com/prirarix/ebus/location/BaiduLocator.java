/*
 * Implements the library's Locator on a Baidu LocationClient set up for gcj02 coordinates, GPS and
 * address details. Each requestLocation first stops the client and unregisters the previous
 * adapter. It then registers a new BaiduReceiveListenerAdapter bound to the caller's listener and
 * starts a request. The adapter turns each Baidu result into an android Location and reports
 * onError if it fails Utils.isValidLocation. Otherwise it stores the fix, saves the city in
 * RealCityManager, appends a log line to an app file and calls the listener.
 */
package com.prirarix.ebus.location;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.draronia.ablib.location.Address;
import com.draronia.ablib.location.Locator;
import com.draronia.ablib.location.LocatorListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.prirarix.ebus.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class BaiduLocator implements Locator {

	/* 百度定位的坏坐标 */
	public static final double BAD_LON = Double.MIN_VALUE;
	/**
	 * Static sentinels read by isBaiduBadlocation; Double.MIN_VALUE is the smallest positive
	 * double.
	 */
	public static final double BAD_LAT = Double.MIN_VALUE;

	public String TAG = "BaiduLocator";
	private LocationClient mLocationClient;
	private LocationClientOption mOption;
	private BaiduReceiveListenerAdapter mBDLocationListener;
	private Location mLastLocation;
	private Context mContext;

	public BaiduLocator(Context context) {
		mContext = context;
		mLocationClient = new LocationClient(context);
		setLocationClientOption();
	}


	@Override
	public String getName() {
		return "BaiduLocator";
	}

	/**
	 * Options are fixed once per instance in the constructor; every request reuses them.
	 */
	private void setLocationClientOption() {

		// baidu Location Config start
		mOption = new LocationClientOption();
		mOption.setNeedDeviceDirect(true); // 显示方向
		mOption.setIsNeedAddress(true); // 获取地址描述
		mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 定位模式
		mOption.setCoorType("gcj02"); // 国测局经纬度坐标系
		//设置定位的时候，解析方式同时，使用gps定位
		mOption.setOpenGps(true);
		mLocationClient.setLocOption(mOption);

	}

	@Override
	public void requestLocation(LocatorListener listener) {
		// 如果mListener不为null，会重复请求，所以这里先清除，
		removeAllListeners();
		// removeAllListeners also stopped the client, so the start() below restarts it with only
		// this adapter attached.
		mBDLocationListener = new BaiduReceiveListenerAdapter(listener);

		if (mLocationClient != null) {
			// 注册监听返回方法
			mLocationClient.registerLocationListener(mBDLocationListener);
			mLocationClient.start();
			mLocationClient.requestLocation();
		}
	}

	@Override
	public void requestAddress(LocatorListener listener) {
		// 直接使用定位
		requestLocation(listener);
	}

	@Override
	public void removeAllListeners() {
		// Runs even before any adapter exists, so it is called on the very first request too.
		mLocationClient.stop();
		// 取消请求
		if (mBDLocationListener != null) {
			mLocationClient.unRegisterLocationListener(mBDLocationListener);
		}
	}

	/**
	 * Returns null until a valid fix has arrived; a null fix or an invalid one does not clear the
	 * stored fix.
	 */
	@Override
	public Location getLastLocation() {
		Location mLocation = new Location(new Location(""));
		if (mLastLocation != null) {
			Log.d(TAG, "2--" + mLastLocation.getLongitude() + "  " + mLastLocation.getLatitude());
		} else {
			Log.d(TAG, "2定位失败");
		}

		return mLastLocation;
	}

	private void log(String str) {
		Log.d("baidulocate", str);
	}

	private class BaiduReceiveListenerAdapter implements BDLocationListener {

		private LocatorListener mListener;

		public BaiduReceiveListenerAdapter(LocatorListener listener) {
			super();
			mListener = listener;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {

			// A null result is only logged; the listener gets neither onError nor a location.
			if (location == null) {
				Log.d(TAG, "onReceiveLocation为null");
			} else {
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					// 当前为GPS定位结果
					Log.d(TAG, "gps获取成功" + location.getLongitude() + "  " + location.getLatitude());
				} else {

					// 当前为网络定位结果
					Log.d(TAG, "网络定位：" + location.getLocType());
				}

				// The timestamp is the moment of receipt, not the time Baidu reports for the fix.
				Location bl = new Location(new Location(""));
				bl.setTime(System.currentTimeMillis());
				bl.setLongitude(location.getLongitude());
				bl.setLatitude(location.getLatitude());

				boolean locationInvalid = !Utils.isValidLocation(bl);

				if (locationInvalid) {
					if (mListener != null) {
						mListener.onError();
					}
				} else {
					// Must be set before makeAddress, which copies mLastLocation into the address.
					mLastLocation = bl;

					Address addr = makeAddress(location);
					// An empty city leaves the previously saved city and location in
					// RealCityManager.
					if (!TextUtils.isEmpty(addr.mCity)) {
						RealCityManager.getInstance().saveAddress(bl, addr.mCity);
					}

					printLocateInfo(location);
					// The location callback always comes before the address callback, and both get
					// the same Location instance.
					if (mListener != null) {
						mListener.onReceiveLocation(bl, BaiduLocator.this);
						mListener.onReceiveAddress(bl, addr);
					}

				}

			}

		}

		/**
		 * Builds the address from Baidu's city and address string plus a copy of the stored fix.
		 */
		private Address makeAddress(BDLocation location) {
			String city = location.getCity();
			String address = location.getAddrStr();
			Address addr = new Address();
			addr.mLocation = new Location(mLastLocation);
			addr.mCity = city;
			addr.mDetail = address;
			return addr;
		}

		private void printLocateInfo(BDLocation location) {
			StringBuffer sb = new StringBuffer();
			sb.append(new Date().toLocaleString());
			sb.append(" ");
			sb.append(" code : " + location.getLocType());
			sb.append(" ");
			sb.append(location.getCity() + " ;  ; " + location.getLongitude() + "," + location.getLatitude());
			sb.append("\n定位方向:" + location.getDirection());
			sb.append("\n");
			log(sb.toString());

			// Appends to a file in internal storage that grows with every valid fix; an
			// IOException is printed and the listener is still notified afterwards.
			File file = new File(mContext.getFilesDir(), "draronia_log_temp.txt");
			try {
				FileWriter fw = new FileWriter(file, true);
				fw.write(sb.toString());
				fw.flush();

				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * True only for a non-null location with a coordinate exactly equal to a sentinel.
	 */
	public static boolean isBaiduBadlocation(Location b) {
		if (b != null && (b.getLongitude() == BAD_LON || b.getLatitude() == BAD_LAT)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Non-static, so it needs an enclosing BaiduLocator; subclasses supply taskStart, and
	 * taskCompelt forwards to onReceiveLocation on the wrapped listener.
	 */
	public abstract class LocatorInnerListener {

		private LocatorListener mListener;

		public LocatorInnerListener(LocatorListener listener) {
			super();
			this.mListener = listener;
		}

		public abstract void taskStart();

		public void taskCompelt(Location loc, Locator locator) {
			mListener.onReceiveLocation(loc, locator);
		}

	}

}
