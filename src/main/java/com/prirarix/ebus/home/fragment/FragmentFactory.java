/*
 * Builds the home-page fragment for a tab position. The tab list is read as JSON from
 * SettingsManager on every call, the entry at index supplies a type string that chooses the
 * fragment class, and its banners plus the requested child page go to the new fragment.
 * Reservation start and end stations are attached only for the holiday and train types.
 */
package com.prirarix.ebus.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.draronia.ablib.fragment.LazyFragment;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.bean.AppointStationModle;
import com.prirarix.ebus.modle.TabModle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment 初始化工厂
 */
public class FragmentFactory {
	/**
	 * Private constructor: only the static factory method is used.
	 */
	private FragmentFactory() {}
	
	private static Map<Integer, LazyFragment> maps=new HashMap<Integer, LazyFragment>();
	
	/**
	 * 依据tab类型创建相应fragment
	 * @param index tab下标
	 * @param childIndex 子页面下标
	 * @param startStation 预约起点
	 * @param endStation 预约终点
	 * @return
	 */
	public static Fragment createFragment(int index,int childIndex,AppointStationModle startStation, AppointStationModle endStation) {
		SettingsManager manager = SettingsManager.getInstance();
		String tabs = manager.getTabs();

		List<TabModle> list = new Gson().fromJson(tabs,
				new TypeToken<List<TabModle>>() {
				}.getType());
		// index must lie within the parsed list; an out-of-range index makes list.get throw
		// IndexOutOfBoundsException.
		TabModle tabModle = list.get(index);
		String type=tabModle.getType();
		LazyFragment fragment=maps.get(type);
		if (fragment==null) {
			switch (type) {
			case "office":
				fragment = new MainFragment();
				fragment.setIndex(childIndex);
				fragment.setBanner(tabModle.getBanners());
				break;
			case "holiday":
				fragment = new HolidayFragment();
				fragment.setIndex(childIndex);
				Bundle bundle = new Bundle();
				// Arguments are set only when both stations are present; with either missing the
				// fragment gets no arguments bundle at all.
				if (startStation != null && endStation != null) {
					bundle.putParcelable(Const.EXTRA_APPOINT_START, startStation);
					bundle.putParcelable(Const.EXTRA_APPOINT_END, endStation);
					fragment.setArguments(bundle);
				}
				fragment.setBanner(tabModle.getBanners());
				break;
			case "recommend":
				fragment = new SearchFragment();
				fragment.setBanner(tabModle.getBanners());
				break;
			case "train":
				fragment=new TrainFragment();
				fragment.setIndex(childIndex);
				Bundle bundle1 = new Bundle();
				if (startStation != null && endStation != null) {
					bundle1.putParcelable(Const.EXTRA_APPOINT_START, startStation);
					bundle1.putParcelable(Const.EXTRA_APPOINT_END, endStation);
					fragment.setArguments(bundle1);
				}
				fragment.setBanner(tabModle.getBanners());
				break;
			case "theme":
				fragment=new ThemeFragment();
				fragment.setBanner(tabModle.getBanners());
				break;
			// An unrecognised type leaves fragment null, which is returned to the caller and not
			// stored.
			default:
				break;
			}
			if (fragment!=null) {
				maps.put(index, fragment);
			}
		}
		
		return fragment;
	}
}
