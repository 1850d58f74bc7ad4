/*
 * Keeps the app's user and device settings in one process-wide object. Most values live in the
 * shared preferences that the application object supplies, and each setter saves at once with
 * commit(). Some values exist only in memory, such as the city list, the open-city list and the
 * click index, so they are gone when the process restarts. The current city name is kept twice:
 * once in a text file on external storage (setCity/getCity) and once in preferences
 * (setCitySp/getCitySp). Callers must reach the object through getInstance().
 */
package com.prirarix.ebus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.prirarix.ebus.modle.netresult.CityInfo;
import com.prirarix.ebus.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class SettingsManager {

	private static final String TAG = "SettingsManager";
	/**
	 * Created on the first call to getInstance() and reused by every later call.
	 */
	private static SettingsManager settingsManager;
	private Context mContext;

	private static final String PHONE = "PHONE";
	private static final String CLIENT_ID = "CLIENT_ID";
	private static final String SECRETE_ID = "SECRETE_ID";
	private static final String TOKEN = "TOKEN";
	private static final String U_SESSION = "U_SESSION";
	private static final String PUSH_ID = "PUSH_ID";
	private static final String LOCATION_CITY = "LOCATION_CITY";
	private static final String U_ID = "U_ID";
	private static final String PUSH_MSG_SWITCH = "PUSH_MSG_SWITCH";

	private static final String LOGIN_STATUS = "LOGIN_STATUS";
	private static final String NEW_RECEIVE_ORDER_STATE = "NEW_RECEIVE_ORDER_STATE";
	private static final String NEW_SCRAMBLE_ORDER_STATE = "NEW_SCRAMBLE_ORDER_STATE";

	private static final String USIG = "USIG";

	private static final String TAB = "TAB";

	private static final String IMEI = "IMEI";
	private static final String IMSI = "IMSI";

	/**
	 * Comes from EbusApplication in the constructor; every preference getter and setter reads and
	 * writes this store.
	 */
	private SharedPreferences mPrefs;

	/** 当前点击的type **/
	private int clickIndex = -1;

	/**
	 * 保存搜索历史
	 */
	private String searchHistory;

	/** The bus code scanned before an on-bus purchase (TemporaryBuyTicketActivity); not saved to preferences. */
	private String scanResult;

	public String getPhone() {
		return mPrefs.getString(PHONE, "");
	}

	public void setPhone(String phone) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString(PHONE, phone);
		edit.commit();
	}

	/**
	 * Clears only the user id and token, so isLogin() returns false afterwards while the phone and
	 * usig stay stored.
	 */
	public void logOut() {
		setUID("");
		setToken("");
	}

	/**
	 * Each setter commits separately, so the four values are written one after another rather than
	 * as a single edit.
	 */
	public void login(String u_id, String token, String usig, String phone) {
		setPhone(phone);
		setUID(u_id);
		setToken(token);
		setUsig(usig);
	}

	public int getClickIndex() {
		return clickIndex;
	}

	public void setClickIndex(int clickIndex) {
		this.clickIndex = clickIndex;
	}

	public void setScanResult(String scanResult) {
		this.scanResult = scanResult;
	}

	private SettingsManager() {

	}

	/**
	 * The first call builds the instance from EbusApplication.mINSTANCE, and that instance also
	 * supplies the preference store.
	 */
	public static SettingsManager getInstance() {
		if (settingsManager == null) {
			settingsManager = new SettingsManager(EbusApplication.mINSTANCE);
		}
		return settingsManager;
	}

	private SettingsManager(Context de) {
		mContext = de;
		mPrefs = EbusApplication.mINSTANCE.getSharedPreferences();

	}

	private List<CityInfo> allCityList;

	/**
	 * Scans allCityList in order and returns the name of the first entry whose id matches. If
	 * setAllCity has not been called, the list is empty or nothing matches, it returns the fixed
	 * default city name. id must be non-null, because id.equals is called on it.
	 */
	public String getCityName(String id) {
		if (allCityList != null && allCityList.size() > 0) {
			for (CityInfo info : allCityList) {
				if (id.equals(info.getId())) {
					return info.getCity();
				}
			}
		}
		return "上海";
	}

	/**
	 * 获取当前城市
	 */
	public String getCity() {
		// Reads the file written by setCity. A missing file or an IOException gives "".
		File file = new File("/sdcard/ebus/city.txt");
		if (!file.exists())
			return "";
		String city = "";

		BufferedReader br = null;
		try {
			System.out.println("以行为单位读取文件内容，一次读一整行：");
			br = new BufferedReader(new FileReader(file));
			String tempString = null;
			// 一次读入一行，直到读入null为文件结束
			while ((tempString = br.readLine()) != null) {
				// Lines are joined with no separator, so a file holding "Bei" and "jing" on two
				// lines returns "Beijing".
				city += tempString;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e1) {
				}
			}
		}

		return city;
	}

	/**
	 * Writes only the preference copy; the file read by getCity() is left unchanged.
	 */
	public void setCitySp(String location) {
		LogUtils.info(TAG, "设置城市" + location);
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString(LOCATION_CITY, location);
		edit.commit();
	}

	public String getCitySp() {
		// Before any setCitySp call, or after removeCitySp, this returns the same default name as
		// getCityName.
		String location = mPrefs.getString(LOCATION_CITY, "上海");
		LogUtils.info(TAG, "从sp中获取到的定位城市" + location);
		return location;
	}

	public void removeCitySp() {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.remove(LOCATION_CITY);
		edit.commit();
	}

	/**
	 * 设置当前城市
	 * 
	 * @param name
	 *            城市名
	 */
	public void setCity(String name) {
		// An empty or null name leaves the file unchanged.
		if (TextUtils.isEmpty(name))
			return;
		try {
			// The write happens only when external storage is mounted; otherwise the call does
			// nothing.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				File dir = new File("/sdcard/ebus/");
				// mkdir creates only the last path level, so the write fails if /sdcard itself is
				// missing.
				if (!dir.exists())
					dir.mkdir();
				File address = new File("/sdcard/ebus/" + "city.txt");
				// append is false, so each call replaces the previous city. The bytes use the
				// platform default charset, which getCity's FileReader also uses to decode them.
				FileOutputStream fout = new FileOutputStream(address, false);
				byte[] bytes = name.getBytes();
				fout.write(bytes);
				fout.close();
			}
		} catch (Exception e) {
			// Failures are logged and not thrown, so callers cannot tell whether the city was
			// saved.
			Log.e(TAG, "an error ocuued while writing....", e);
		}
	}

	/**
	 * 获取当前客户端id
	 * 
	 * @return
	 */
	public String getClientId() {
		return mPrefs.getString(CLIENT_ID, "");
	}

	/**
	 * 设置clientID
	 * 
	 * @param client_id
	 *            客户端id
	 */
	public void setClientId(String client_id) {
		// An empty id is ignored, so a stored client id is never overwritten with "".
		if (TextUtils.isEmpty(client_id))
			return;
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString(CLIENT_ID, client_id);
		edit.commit();
	}

	public String getToken() {
		return mPrefs.getString(TOKEN, "");
	}

	public void setToken(String token) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString(TOKEN, token);
		edit.commit();
	}

	/**
	 * 判断用户是否登陆
	 * 
	 * @return
	 */
	public boolean isLogin() {
		// Login state depends only on the token, not on the user id or the loginStatus flag.
		return !TextUtils.isEmpty(getToken());
	}

	public String getSession() {
		return mPrefs.getString(U_SESSION, "");
	}

	public void setSessionID(String sessionID) {
		// Like setClientId, an empty value never replaces a stored session.
		if (TextUtils.isEmpty(sessionID))
			return;
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString(U_SESSION, sessionID);
		edit.commit();
	}

	/**
	 * 设置登录状态
	 * 
	 * @param status
	 */
	public void setLoginStatus(int status) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putInt(LOGIN_STATUS, status);
		edit.commit();
	}

	public int getLoginStatus() {
		return mPrefs.getInt(LOGIN_STATUS, 0);
	}

	public void setPushId(String sessionID) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString(PUSH_ID, sessionID);
		edit.commit();
	}

	public String getPushId() {
		return mPrefs.getString(PUSH_ID, "");
	}

	public void setUID(String sessionID) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString(U_ID, sessionID);
		edit.commit();
	}

	public String getUId() {
		return mPrefs.getString(U_ID, "");
	}

	private void setScrete(String sessionID) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString(SECRETE_ID, sessionID);
		edit.commit();
	}

	public String getSecrete() {
		return mPrefs.getString(SECRETE_ID, "YOUR_SECRET_ID");
	}

	/** 处理订单模式开关（true＝接单模式；false=派单模式） **/
	public boolean isReceiveOrderPushSwitch() {
		// Returns true until setOrderPushSwitch has been called at least once.
		return mPrefs.getBoolean("receive_order_switch", true);// 初始化为true
	}

	/**
	 * Reads the current value and writes its opposite; on first use this turns true into false.
	 */
	public void switchReceiveOrderPushSwitch() {
		setOrderPushSwitch(!isReceiveOrderPushSwitch());
	}

	/** 处理订单模式开关（true＝接单模式；false=派单模式） **/
	public void setOrderPushSwitch(boolean isOn) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putBoolean("receive_order_switch", isOn);
		edit.commit();
	}

	public boolean getPushSwitch() {
		return mPrefs.getBoolean(PUSH_MSG_SWITCH, true);
	}

	public void setPushSwitch(boolean on) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putBoolean(PUSH_MSG_SWITCH, on);
		edit.commit();
	}

	/** 是否出现新的接单派单通知 **/
	public boolean getNewReceiveOrderState() {
		// Both notification flags read false until they are set.
		return mPrefs.getBoolean(NEW_RECEIVE_ORDER_STATE, false);
	}

	public void setNewReceiveOrderState(boolean on) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putBoolean(NEW_RECEIVE_ORDER_STATE, on);
		edit.commit();
	}
	
	/** 是否出现新的抢单订单通知 **/
	public boolean getNewScrambleOrderState() {
		return mPrefs.getBoolean(NEW_SCRAMBLE_ORDER_STATE, false);
	}

	public void setNewScrambleOrderState(boolean on) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putBoolean(NEW_SCRAMBLE_ORDER_STATE, on);
		edit.commit();
	}

	/** 弹出“订单推送出问题”的prompt **/
	public boolean isPopupOrderPushTroublePromptShowed() {
		return mPrefs.getBoolean("PopupOrderPushTroublePrompt", false);
	}

	/** 弹出“订单推送出问题”的prompt **/
	public void setPopupOrderPushTroublePrompt(boolean on) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putBoolean("PopupOrderPushTroublePrompt", on);
		edit.commit();
	}

	/**
	 * 是否发送过Push
	 */
	public boolean isSendedPush() {
		return mPrefs.getBoolean("PushIdSended", false);
	}

	public void setPushIdSended(boolean on) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putBoolean("PushIdSended", on);
		edit.commit();
	}

	private List<String> openCity;

	public void setOpenCity(List<String> openCity) {
		this.openCity = openCity;
	}

	public List<String> getOpenCityList() {
		return openCity;
	}

	/**
	 * Returns the id of the first city whose name matches. A null or empty name, an unset or empty
	 * list, or no match returns "1".
	 */
	public String getCityIdByName(String name) {
		if (!TextUtils.isEmpty(name) && allCityList != null
				&& allCityList.size() > 0) {
			for (CityInfo info : allCityList) {
				if (name.equals(info.getCity())) {
					return info.getId();
				}
			}
		}
		return "1";
	}

	public String getSearchHistory() {
		// Stored under a key from Const rather than one of this class's own key constants.
		return mPrefs.getString(Const.ACTION_SEARCH_HISTORY, "");
	}

	public void setSeatchHistory(String sh) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString(Const.ACTION_SEARCH_HISTORY, sh);
		edit.commit();
	}

	public String getUsig() {
		return mPrefs.getString(USIG, "");
	}

	public void setUsig(String sessionID) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString(USIG, sessionID);
		edit.commit();
	}

	public void setTabs(String sessionID) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString(TAB, sessionID);
		edit.commit();
	}

	public String getTabs() {
		return mPrefs.getString(TAB, "");
	}

	/**
	 * Stores the reference as given; both getCityName and getCityIdByName search it.
	 */
	public void setAllCity(List<CityInfo> allCityList) {
		this.allCityList = allCityList;
	}

	public void setIMEI(String sessionID) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString(IMEI, sessionID);
		edit.commit();
	}

	public void setIMSI(String sessionID) {
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString(IMSI, sessionID);
		edit.commit();
	}

	public String getIMEI() {
		// getIMEI and getIMSI return this default string until their setters have stored a value.
		return mPrefs.getString(IMEI, "transit.example");
	}

	public String getIMSI() {
		return mPrefs.getString(IMSI, "transit.example");
	}

}
