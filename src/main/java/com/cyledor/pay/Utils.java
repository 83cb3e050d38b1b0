/*
 * Builds signed, encoded request payloads and tokens for a payment flow, and gathers the device
 * and environment values that go into them. get_JsonData sorts the map's keys, joins the values in
 * that order, hashes them twice with MD5 (the second time with the secret key appended), stores
 * the result as "sign", serialises the map to JSON, Base64-encodes it and then scrambles the text
 * with ckEncode. getToken joins the app key, a hash-derived session part and a timestamp in
 * seconds, then Base64-encodes the result. Most of the other getters read one device or locale
 * property and turn an absent value into an empty string or a fixed code. The only state kept
 * between calls is the generated ID that getCkid saves in SharedPreferences.
 */
package com.cyledor.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONObject;

/**
 * 360 开发者SDK
 * @description 接口类，将交易key-value对加密
 * 
 */
public class Utils {

	public Utils() {
	}

	/**
	 * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters. If MD5 or UTF-8 is
	 * unavailable, it returns the input unchanged rather than null.
	 */
	public static String getMd5(String dataStr) {
		String hexstr = dataStr;
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			byte[] bytes = dataStr.getBytes("UTF-8");
			byte[] digest = m.digest(bytes);
			StringBuffer md5StrBuff = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Pads single-digit bytes with a leading zero so each byte is always two
				// characters; for example, 0x0A gives "a", which becomes "0a".
				if (Integer.toHexString(0xFF & digest[i]).length() == 1)
					md5StrBuff.append("0").append(
							Integer.toHexString(0xFF & digest[i]));
				else
					md5StrBuff.append(Integer.toHexString(0xFF & digest[i]));
			}

			hexstr = md5StrBuff.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return hexstr;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return hexstr;
		}
		return hexstr;
	}

	/**
	 * 获取支付时的签名，返回经编码的JSON字符串
	 * 
	 * @param InfoMap
	 * @param secretKey
	 * @return
	 */
	public static String get_JsonData(HashMap<String, String> InfoMap,
			String secretKey) {
		// The caller's map is modified here, because encode_JsonData adds a "sign" entry to it.
		return encode_JsonData(InfoMap, secretKey);
	}

	/**
	 * 获取JSON签名字符串
	 * */
	private static String encode_JsonData(HashMap<String, String> InfoMap,
			String secretKey) {
		// Builds the signature input from the values only, ordered by sorted key, with no
		// separators. For example, {b=2, a=1} gives "12". A null value is appended as "null". Any
		// existing "sign" key is hashed along with the rest and is then overwritten.
		String[] arr = new String[InfoMap.size()];
		Object[] keys = InfoMap.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			arr[i] = keys[i].toString();
		}
		Arrays.sort(arr);
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < arr.length; i++) {
			stringBuffer.append(InfoMap.get(arr[i]));
			Log.d("test", arr[i] + "-" + InfoMap.get(arr[i]));
		}
		// The secret key is appended only to the first digest, never to the raw values, so the
		// result is MD5(MD5(values) + secretKey).
		String fSign = getMd5(stringBuffer.toString());
		String sign = getMd5(fSign + secretKey);
		InfoMap.put("sign", sign);
		JSONObject userInfo_Object = new JSONObject(InfoMap);
		// getBytes() uses the platform's default charset, not an explicit UTF-8.
		byte[] encode = userInfo_Object.toString().getBytes();
		String encoded = Base64.encode(encode);
		Log.d("test", "gggggggg" + ckEncode(encoded));
		// ckEncode runs on the Base64 text, so the server must undo the byte swaps before it
		// decodes.
		return ckEncode(encoded);
	}

	/**
	 * 获取token
	 * 
	 * @param app_key
	 * @param secret_key
	 * @return
	 */
	public static String getToken(String app_key, String secret_key) {
		// Uses Unix seconds. The same value feeds both the hash and the plain last field of the
		// token.
		long time = System.currentTimeMillis() / 1000L;
		String session = time + app_key + secret_key;
		// The session part is the first 16 of the 32 hex characters of MD5(time + app_key +
		// secret_key), so the secret never appears in the token itself.
		String sessionID = getMd5(session).substring(0, 16);
		Log.d("test", "sessionID:" + sessionID);
		String tekonStr = app_key + "." + sessionID + "." + time;
		byte[] bytes = tekonStr.getBytes();
		return Base64.encode(bytes);

	}

	/**
	 * 交换相邻字节对加密
	 * 
	 * @param str
	 * @return
	 */
	static String ckEncode(String str) {
		byte[] bytes = str.getBytes();
		// Swaps bytes (0,1), (2,3) and so on while i is below len, leaving the tail as it is. With
		// 10 bytes, len is 5, so pairs 0–1, 2–3 and 4–5 are swapped and bytes 6–9 stay put. With 9
		// bytes, len is also 5, leaving bytes 6–8. Inputs of 4 bytes or fewer give a len of at
		// most zero, so they are returned unchanged.
		for (int i = 0, len = bytes.length - (bytes.length % 2 == 0 ? 5 : 4); i < len; i += 2) {
			byte temp = bytes[i];
			bytes[i] = bytes[i + 1];
			bytes[i + 1] = temp;
		}
		return new String(bytes);
	}

	/**
	 * 外部存储是否已挂载
	 */
	public static boolean isHasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 获取设备型号
	 * 
	 * @return
	 */
	public static String getDevice() {
		new Build();
		// The empty-string check comes before the null check, and "".equals(null) is false, so
		// both cases return "".
		if ("".equals(Build.MODEL) || Build.MODEL == null) {
			return "";
		}
		return Build.MODEL;
	}

	/**
	 * 获取UDID
	 * 
	 * @param context
	 * @return
	 */
	public static String getUDID(Context context) {
		// Returns null only for a null context. Otherwise it returns the telephony device ID or,
		// failing that, the SHA-1 hex of ANDROID_ID, or "" if both are missing.
		if (context == null) {
			return null;
		}
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String udid = tm.getDeviceId();

		if ("".equals(udid) || udid == null) {
			String id1 = getODIN1(context);
			if ("".equals(id1) || id1 == null) {
				id1 = "";
			}
			udid = id1;
		}
		return udid;
	}

	/**
	 * 获取Mac地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getMACAddress(Context context) {
		// A null context gives null; a missing MAC address gives "".
		if (context == null) {
			return null;
		}
		WifiManager wifiMgr = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		String macadress = wifiInfo.getMacAddress();
		Log.d("test", "mac++  " + wifiInfo.getMacAddress());
		if ("".equals(macadress) || macadress == null) {
			macadress = "";
		}
		return macadress;
	}

	/**
	 * 操作系统版本
	 * 
	 * @return
	 */
	public static String getOsv() {
		Log.d("test", "osv" + Build.VERSION.RELEASE);
		String str = Build.VERSION.RELEASE;
		if ("".equals(str) || str == null) {
			str = "";
		}
		return str;
	}

	/**
	 * Jb
	 * 
	 * @return
	 */
	public static String getJb() {
		return "0";
	}

	/**
	 * 屏幕分辨率
	 * 
	 * @param context
	 * @return
	 */
	public static String getSr(Context context) {
		// The context must be an Activity because of the cast. The result is "width,height" in
		// pixels, for example "1080,1920".
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		Log.d("test", dm.widthPixels + "," + dm.heightPixels);
		return dm.widthPixels + "," + dm.heightPixels;
	}

	/**
	 * ost
	 * 
	 * @param context
	 * @return
	 */
	public static String getOst(Context context) {
		TelephonyManager telmgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceID = telmgr.getDeviceId();
		// Returns "5" when the device ID is fifteen zeros (case-insensitive compare), and "2"
		// otherwise, including when the ID is null.
		boolean isEmulator = "000000000000000".equalsIgnoreCase(deviceID);
		if (isEmulator) {
			return "5";
		} else {
			return "2";
		}
	}

	/**
	 * dt
	 * 
	 * @return
	 */
	public static String getDt() {
		return "Android";
	}

	/**
	 * ori
	 * 
	 * @param context
	 * @return
	 */
	public static String getOri(Context context) {
		int ori = context.getResources().getConfiguration().orientation;
		// Landscape maps to "3", portrait to "1", and any other orientation value to "0".
		return ori == Configuration.ORIENTATION_LANDSCAPE ? "3"
				: ori == Configuration.ORIENTATION_PORTRAIT ? "1" : "0";
	}

	/**
	 * gps
	 * 
	 * @param context
	 * @return
	 */
	public static String getGPS(Context context) {
		return "0,0";
	}

	/**
	 * 获取app版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppv(Context context) {
		// Returns versionName, or "" when the package lookup failed and returned null.
		String appv = "";
		PackageInfo packInfo = getPackageInfo(context);
		if (packInfo == null) {
			appv = "";
		} else {
			Log.d("test", packInfo.versionName);
			appv = packInfo.versionName;
		}
		return appv;
	}

	/**
	 * 获取网络类型
	 * 
	 * @param context
	 * @return
	 */
	public static String getNet(Context context) {
		// 获得网络状态管理器
		String n = "4";
		// When there is no active network, activeNetInfo is null; the exception is swallowed and
		// the default "4" is kept. A mobile network whose extra info is "cmnet" (case-insensitive)
		// gives "2", any other mobile network gives "3", and Wi-Fi gives "1".
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			int type1 = activeNetInfo.getType();
			if (type1 == ConnectivityManager.TYPE_MOBILE) {
				if ("cmnet".equalsIgnoreCase(activeNetInfo.getExtraInfo())) {
					n = "2";
				} else {
					n = "3";
				}
			} else if (type1 == ConnectivityManager.TYPE_WIFI) {
				n = "1";
			}
		} catch (Exception e) {

		}
		return n;
	}

	/**
	 * 获取国家代码
	 * 
	 * @return
	 */
	public static String getCc() {
		String cc = Locale.getDefault().getCountry();
		if ("".equals(cc) || cc == null) {
			cc = "";
		}
		return cc;
	}

	/**
	 * 获得系统语言
	 * 
	 * @return
	 */
	public static String getLang() {
		String language = Locale.getDefault().getLanguage();
		if ("".equals(language) || language == null) {
			language = "";
		}
		return language;
	}

	/**
	 * 获取SDK标识
	 * 
	 * @return
	 */
	public static String getSDK() {
		return "360-2012120101";
	}

	/**
	 * 获取PackageInfo
	 * 
	 * @param context
	 * @return
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			// Looks up the app's own package with no extra flags. The result is null only if that
			// lookup throws NameNotFoundException.
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException ex) {

			ex.printStackTrace();
		}
		return pi;
	}

	/**
	 * 获得CK_ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getCkid(Context context) {
		// Tries each source in order until one is non-empty: the hashed ANDROID_ID, the device
		// model, the Wi-Fi MAC, and then a stored or newly generated ID.
		String tmpDeviceID = getODIN1(context);
		if (tmpDeviceID == null || tmpDeviceID.equals("")) {
			tmpDeviceID = getDevice();
			if (tmpDeviceID == null || tmpDeviceID.equals("")) {
				tmpDeviceID = getMACAddress(context);
				if (tmpDeviceID == null || tmpDeviceID.equals("")) {
					StringBuffer buff = new StringBuffer();
					buff.append("EMULATOR");
					SharedPreferences settings = context
							.getSharedPreferences("360PaySP", 0);
					String tmpCKID = settings.getString("CK_ID", null);
					if (tmpCKID == null || tmpCKID.equals("")) {
						int i = 0;
						String constantChars = "1234567890abcdefghijklmnopqrstuvw";
						while (i < 32) {
							// end ranges from 0 to 99, so end % 30 picks only the first 30
							// characters of constantChars; the last three are never used. The
							// generated ID is "EMULATOR" plus 32 characters, 40 in all.
							int end = (int) (Math.random() * 100);
							int charIndex = end % 30;
							buff.append(constantChars.charAt(charIndex));
							i++;
						}
						tmpDeviceID = buff.toString();
						// Saving the ID with commit() means later calls read it back from
						// preferences instead of generating a different one.
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("CK_ID", tmpDeviceID);
						editor.commit();
					} else {
						tmpDeviceID = tmpCKID;
					}
				}
			}
		}
		return tmpDeviceID;
	}

	private static String getODIN1(Context mContext) {
		// Returns the 40-character SHA-1 hex of ANDROID_ID, or null when hashing fails, for
		// example when the ID is null and getBytes throws.
		String id = Settings.Secure.getString(
				mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String ODIN = getODIN1from(id);

		return ODIN;
	}

	/**
	 * SHA-1摘要的十六进制字符串，失败时返回null
	 */
	private static String getODIN1from(String input) {
		String str = null;
		try {
			MessageDigest messageDigest = MessageDigest
					.getInstance("SHA-1");
			byte[] inputBytes = input.getBytes("UTF-8");
			// The update length is input.length(), the count of chars, applied to the UTF-8 byte
			// array.
			messageDigest.update(inputBytes, 0, input.length());
			byte[] digestBytes = messageDigest.digest();
			str = convertToHex(digestBytes);
		} catch (Exception e) {
		}
		return str;
	}

	private static String convertToHex(byte[] data) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			// Writes the high nibble and then the low nibble. Values 0–9 are offset by 48 to give
			// '0'–'9', and values 10–15 map onto 'a'–'f'. For example, 0x3C gives "3c".
			int halfbyte = (0xF0 & data[i]) >>> 4;
			// 先高四位，后低四位
			for (int twoHalfs = 0; twoHalfs < 2; twoHalfs++) {
				if ((halfbyte >= 0) && (halfbyte <= 9))
					buf.append((char) (halfbyte + 48));
				else
					buf.append((char) (halfbyte - 10 + 97));
				halfbyte = 0xF & data[i];
			}
		}
		return buf.toString();
	}

	public static String getIsp(Context context) {
		TelephonyManager tel = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns the SIM operator code, or "" when it is empty or null.
		if ("".equals(tel.getSimOperator()) || tel.getSimOperator() == null) {
			return "";
		}
		return tel.getSimOperator();
	}

	public static String getLocalIpAddress() {
		String ip = "1.1.1.1";
		try {
			ArrayList<NetworkInterface> mylist = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface ni : mylist) {
				ArrayList<InetAddress> ialist = Collections.list(ni
						.getInetAddresses());
				for (InetAddress address : ialist) {
					if (!address.isLoopbackAddress()) {
						String sAddr = address.getHostAddress();
						if (InetAddressUtils.isIPv4Address(sAddr))
							return sAddr;
					}
				}
			}
		} catch (SocketException ex) {
			ip = "1.1.1.1";
		}
		return ip;
	}

	public static boolean CheckNetworkEnable(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = conManager.getActiveNetworkInfo();
		// True only when there is an active network and it reports itself as available.
		if (networkinfo == null || !networkinfo.isAvailable()) {
			return false;
		} else {
			return true;
		}

	}

}
