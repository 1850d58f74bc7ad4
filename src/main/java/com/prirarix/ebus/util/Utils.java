/*
 * Static helpers used across the app: building a signed three-part token, hex digests, reading
 * Android system properties and package versions, writing crash text to external storage, reading
 * assets and streams, showing alert dialogs, and small checks and formatting for locations,
 * weekdays and prices. The methods work independently and keep no state between calls, except the
 * static dialog field, which each dialog helper overwrites with the dialog it just showed. Most
 * failures are logged and turned into a fallback value (null, an empty string, -1 or "Unknown")
 * instead of being thrown.
 */
package com.prirarix.ebus.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prirarix.ebus.HeaderData;
import com.prirarix.ebus.PayLoad;
import com.prirarix.ebus.R;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
	public final static String SYS_PROP_MOD_VERSION = "ro.modversion";
	private static final String TAG = "Utils";
	/**
	 * Last dialog shown by showSingleButtonDialog or showButtonDialog; each call replaces it, so
	 * it refers only to the most recent one.
	 */
	public static Dialog dialog ;
	/**
	 * Builds three dot-separated parts: Base64 of the serialized HeaderData, Base64 of a PayLoad
	 * whose uid is productid and cid is app, and the lowercase hex SHA-1 of the first two parts
	 * joined by a dot with secretKey appended.
	 */
	public static String generateJWTToken(String app , String productid, String secretKey) {
	   PayLoad payLoad = new PayLoad();
       payLoad.uid = productid;
	   payLoad.cid = app;
       Gson gson = new Gson();
	   // Base64.DEFAULT wraps long output and ends it with a newline, so newlines are stripped to
	   // keep each part on one line before the parts are joined with dots.
	   String headerBase64 = Base64.encodeToString(gson.toJson(new HeaderData()).getBytes(), Base64.DEFAULT).replaceAll("\\n","");
       String json = gson.toJson(payLoad) ;
       Log.i(TAG,"-----json-------"+json);
       String payLoadBase64 = Base64.encodeToString(json.getBytes(),Base64.DEFAULT).replaceAll("\\n","") ;
       Log.i(TAG,"------------"+payLoadBase64);
	   String encodedValue =headerBase64+"."+payLoadBase64;
       Log.i(TAG,"------------"+encodedValue);
	   // The hash input is "header.payload" followed directly by the secret, with no separator
	   // between them.
	   return (encodedValue+"."+getSha1(encodedValue+secretKey)).replaceAll("\\n","");
	}

	public static String getMD5(String val) {
		return encode(val,"MD5");
	}

	public static String getSha1(String val) {
		return encode(val,"SHA1");
	}

	/**
	 * True for null, for "" and for the text "null" in any letter case; the TextUtils check runs
	 * first, so toLowerCase is never reached with null.
	 */
	public  static  boolean isEmpty(String info){
		return  TextUtils.isEmpty(info) || "null".equals(info.toLowerCase());
	}

	/**
	 * Returns the digest as lowercase hex, two characters per byte, or "" when the platform lacks
	 * the algorithm; the input bytes come from the default charset.
	 */
	private static String encode(String val, String algorithm) {
		try {
			MessageDigest msgDigest = MessageDigest.getInstance(algorithm);
			msgDigest.update(val.getBytes());
			byte[] bytes = msgDigest.digest();
			StringBuilder sb = new StringBuilder(2*bytes.length);

			for (int i = 0; i < bytes.length; i++) {
				// Each byte is split into its high and low nibble; masking before the shift stops
				// a negative byte from sign-extending, so 0xA3 gives "a" and then "3".
				sb.append(Integer.toHexString((bytes[i] & 0xf0) >>> 4));
				sb.append(Integer.toHexString(bytes[i] & 0xf));
			}

			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return "";

	}

	public static String getModVersion() {
		String modVersion = getSystemProperty(SYS_PROP_MOD_VERSION);
		// Falls back when the lookup failed and returned null, or when the property is unset and
		// getprop printed an empty line.
		if (null == modVersion || 0 == modVersion.length()) {
			modVersion = "Unknown";
		}

		return modVersion;
	}

	/**
	 * Gets a system property (that can be configures through adb shell setprop
	 * [key] [value]).
	 *
	 * @param propName
	 *            The system property key
	 * @return The system property value
	 */
	public static String getSystemProperty(String propName) {
		String line;
		BufferedReader input = null;
		try {
			// Runs the getprop shell command and keeps only the first line of its output; the
			// result is null when the command cannot be started or read, and also when it prints
			// nothing.
			java.lang.Process p = Runtime.getRuntime().exec(
					"getprop " + propName);
			input = new BufferedReader(new InputStreamReader(
					p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {
			Log.e(TAG, "Unable to read sysprop " + propName, ex);
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Log.e(TAG, "Exception while closing InputStream", e);
				}
			}
		}
		return line;
	}
	/**
	 * Returns the versionCode of the named installed package, or -1 on any exception, such as the
	 * package not being installed.
	 */
	public static int getPackageVersionCode(Context context, String packageName) {
		int versionCode;
		try {
			versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
			return versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 保存crash信息
	 *
	 * @param ex
	 * @return 返回文件名称
	 */
	public static String saveCrashInfo2File(String ex) {
		// 格式化时间
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
		String time = formatter.format(new Date());
		try {
			long timestamp = System.currentTimeMillis();
			// The name joins the second-resolution time with the millisecond timestamp, so two
			// crashes in the same second still get different files.
			String fileName = "bjtraffic-crash-" + time + "-" + timestamp + ".log";
			// The file is written only when external storage is mounted, but the name is returned
			// either way; null comes back only when creating or writing the file throws.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File dir = new File("/sdcard/crash/");
				if (!dir.exists()) {
					// mkdir creates only this one directory level.
					dir.mkdir();
				}
				FileOutputStream fos = new FileOutputStream("/sdcard/crash/"
						+ fileName);
				fos.write(ex.getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {
			Log.e(TAG, "an error ocuued while writing....", e);
		}
		return null;
	}
	/**
	 * Reads the whole asset in a single read sized by available() and decodes it as UTF-8; any
	 * exception leaves the result as "".
	 */
	public static String getFromAssets(Context context,String fileName){
		String result = "";
		try {
			InputStream in = context.getResources().getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			result = new String(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Appends "\n" after every line read, so non-empty output always ends with a newline and
	 * "\r\n" endings become "\n". The stream is always closed, and after a read error the text
	 * gathered so far is returned.
	 */
	public static String convertStreamToString(InputStream is)
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * Shows a message dialog with one positive button whose clicks go to listener, and records the
	 * dialog in the static field.
	 */
	public static void showSingleButtonDialog(Activity activity,String info, String confirmButtonText,
			DialogInterface.OnClickListener listener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity) ;
		builder.setPositiveButton(confirmButtonText,listener) ;
		builder.setMessage(info) ;
		dialog = builder.show();
    }

	/**
	 * Inflates dialog_single_button, fills its message and ensure labels and attaches listener to
	 * ensure; the returned view has no parent.
	 */
	private static View getViewAndDealEvent(Activity activity,String info, String confirmButtonText,
			View.OnClickListener listener) {
		View root = View.inflate(activity, R.layout.dialog_single_button, null);
		TextView message  = (TextView) root.findViewById(R.id.message);
		TextView ensure = (TextView) root.findViewById(R.id.ensure) ;
		ensure.setText(confirmButtonText);
		message.setText(info) ;
        ensure.setOnClickListener(listener);
		return root;
	}

	/**
	 * Like the single-button dialog, but the cancel text and listener go to a negative button and
	 * the confirm text and listener to the positive one.
	 */
	public static void showButtonDialog(Activity activity,String info,
										String cancelButtonText , String confirmButtonText ,
										DialogInterface.OnClickListener cancelListener ,
										DialogInterface.OnClickListener confirmListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity) ;
		builder.setPositiveButton(confirmButtonText,confirmListener) ;
		builder.setNegativeButton(cancelButtonText, cancelListener);
		builder.setMessage(info) ;
		dialog = builder.show();
	}

	/**
	 * Centers the dialog window and sets its width to the display width minus 80 pixels, so 1080
	 * becomes 1000; the dialog's window must already exist.
	 */
	private static void setDialogWidth(Dialog dialog){
		Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
		win.setGravity(Gravity.CENTER);
		params.width = win.getWindowManager().getDefaultDisplay().getWidth()-80;
        win.setAttributes(params);
	}

	/**
	 * Two-button form: inflates dialog_two_button and wires cancelListener to the cancel label and
	 * confirmListener to ensure.
	 */
	@NonNull
	private static View getViewAndDealEvent(FragmentActivity activity,String info,
											String cancelButtonText , String confirmButtonText
											,View.OnClickListener cancelListener
											,View.OnClickListener confirmListener) {
		View root = View.inflate(activity, R.layout.dialog_two_button, null);
		TextView message  = (TextView) root.findViewById(R.id.message);
		TextView cancel = (TextView) root.findViewById(R.id.cancel) ;
		cancel.setText(cancelButtonText);
 		TextView ensure = (TextView) root.findViewById(R.id.ensure) ;
		ensure.setText(confirmButtonText);
		message.setText(info) ;
        cancel.setOnClickListener(cancelListener);
		ensure.setOnClickListener(confirmListener);
		return root;
	}

	/**
	 * Rejects null and any fix whose latitude or longitude is at most 1.0, so a 0,0 default and
	 * every point with a negative latitude or longitude count as invalid.
	 */
	public static boolean isValidLocation(Location location) {
		if (location == null) {
			return false;
		}
		return !(location.getLatitude() <= 1.0 || location.getLongitude() <= 1.0);
    }

	/**
	 * Maps each full weekday name, 星期一 through 星期日, to its short 周 form; any other text returns
	 * null, and a null argument throws NullPointerException from the string switch.
	 */
	public static String translateWeek(String weekDay) {
		switch (weekDay) {
			case "星期一":
				return "周一";
			case "星期二":
				return "周二";
			case "星期三":
				return "周三";
			case "星期四":
				return "周四";
			case "星期五":
				return "周五";
			case "星期六":
				return "周六";
			case "星期日":
				return "周日";
		}
		return null;
	}

	/**
	 * Divides the parsed value by 100 and picks the last argument to converFoatToString from the
	 * integer's trailing zeros: "1500" passes 15.0 with 0, "1250" passes 12.5 with 1 and "1234"
	 * passes 12.34 with 2. An unparseable string parses as 0 and takes the first branch.
	 */
	public static String getPriceStr(String oldStr) {
		if (com.draronia.ablib.utils.Utils.parseInt(oldStr, 0) % 100 == 0) {
			return com.draronia.ablib.utils.Utils.converFoatToString(com.draronia.ablib.utils.Utils.parseDouble(oldStr, 0.0) / 100, 0);
		} else if (com.draronia.ablib.utils.Utils.parseInt(oldStr, 0) % 100 != 0 && com.draronia.ablib.utils.Utils.parseInt(oldStr, 0) % 10 == 0) {
			return com.draronia.ablib.utils.Utils.converFoatToString(com.draronia.ablib.utils.Utils.parseDouble(oldStr, 0.0) / 100, 1);
		} else {
			return com.draronia.ablib.utils.Utils.converFoatToString(com.draronia.ablib.utils.Utils.parseDouble(oldStr, 0.0) / 100, 2);
		}
	}

}
