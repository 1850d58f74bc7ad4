/*
 * Maps a booking state code to a new fragment for that state and logs each code. INTO_LINE, LINE
 * and SUCCESS all show the success fragment, while FAIL and CANCEL, which share a fragment in the
 * charter factory, get separate fragments here.
 */
package com.prirarix.ebus.myInfo.fragment;

import android.support.v4.app.Fragment;

import com.draronia.ablib.fragment.BaseFragment;
import com.prirarix.ebus.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AppointFragmentFactory {

	private static Map<String, Fragment> maps = new HashMap<String, Fragment>();

	private static final String PROCESS = "10";
	private static final String INTO_LINE = "20";
	private static final String LINE = "21";
	private static final String SUCCESS = "30";
	private static final String FAIL = "40";
	private static final String CANCEL = "41";
	//已下单
	private static final String ORDER = "60"; 

	private AppointFragmentFactory() {

	}

	/**
	 * A fresh fragment is built on every call. A code not listed, such as "50", returns null, and
	 * a null code throws NullPointerException from the String switch.
	 */
	public static Fragment createFragment(String result) {

		LogUtils.info("AppointFragmentFactory", "state = " + result);

			BaseFragment fragment = null;
			switch (result) {
			case PROCESS:
				fragment = new AppointingFragment();
				break;
			case INTO_LINE:
			case LINE:
			case SUCCESS:
				fragment = new AppointmentSuccessFragment();
				break;
			case FAIL:
				fragment = new AppointmentFailFragment();
				break;
			case CANCEL:
				fragment = new AppointmentCancelFragment();
				break;
			case ORDER:
				fragment = new AppointmentOrderFragment();
			}
			return fragment;

	}

}
