/*
 * Gathers device, locale, network and location details into static fields, then reports an
 * application install once by appending a query string to the install endpoint and handing the URL
 * to an InstallRequest. installNotify is the entry point: it stores the context and app id, and
 * only when the network type is not "none" does it pick a device id through a chain of fallbacks,
 * fill the other fields and check a preferences marker before sending. All values live in static
 * fields shared by every method. The URL builders set randomSuffix just before buildSignature
 * reads and shortens it.
 */
package com.cyledor.punchbox.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Random;

/**
 * Collects device information and reports the application install to the server.
 * <p>
 * Clients should not construct objects of this type, but instead use the singleton
 * {@link #getInstance()} method to access an instance of the class.
 */
public class PunchBoxCore implements PunchBoxConstants {

    /**
     * Log tag and digest settings.
     */
    private static final String TAG = "PunchBoxCore";
    /**
     * The algorithm name goes to MessageDigest.getInstance, and the charset turns the ANDROID_ID
     * into bytes before hashing.
     */
    private static final String SHA1_ALGORITHM = "SHA-1";
    private static final String UTF8_CHARSET = "UTF-8";
    
    /**
     * Shared state.
     */
    private static Context appContext;
    private static PunchBoxCore sharedInstance;
    /**
     * One generator is shared by all URL builders; nextInt(10000) gives 0 to 9999, so the rnd
     * value has one to four digits.
     */
    private static Random random = new Random();
    
    
    /**
     * Values sent as query parameters.
     */
    private static String apiVersion = "";//v
    /**
     * Each field holds the value for the query key in its trailing comment; all start empty, and
     * the builders append them as they are, so an unset field gives a key with an empty value.
     */
    private static String uid = "";//uid
    private static String deviceId = "";//ckid
    private static String deviceType = "";//dt
    private static String osVersion = "";//osv
    private static String deviceModel = "";//os
    private static String jailbreakFlag = "";//jb
    private static String screenResolution = "";//sr
    private static String orientation = "";//ori
    /*
     * gps is longitude first, then latitude
     */
    static String gpsLocation = "";//gps
    private static String networkType = "";//net
    private static String appId = "";//app
    private static String appVersion = "";//appv
    private static String countryCode = "";//cc
    private static String languageCode = "";//lang
    private static String sdkVersion = "";//sdk
    private static String devId = "";//dev
    private static String puid = "";//puid
    /**
     * A null MAC is appended as an empty value by every URL builder.
     */
    private static String wifiMac = "";//wmac
    /**
     * Holds null rather than empty when the SIM operator is unknown; every URL builder turns null
     * back into an empty value.
     */
    private static String operatorCode = "";//isp
    private static String flashVersion = "";//fshv
    /**
     * Each URL builder writes the full rnd value here just before buildSignature runs, which then
     * trims or pads it to three characters, so after a build this field holds the shortened form,
     * not the value that was sent.
     */
    private static String randomSuffix = ""; //rnd
    private static String packageName = "";

    /**
     * Created when the class loads through the no-argument constructor, which leaves appContext
     * unset until installNotify runs.
     */
    private static PunchBoxCore INSTANCE = new PunchBoxCore();

    /**
     * Assigned by updateLocation; GpsLocationListener uses it to unregister itself, so the
     * listener is registered only after this field is set.
     */
    static LocationManager locationManager;
    /**
     * One listener instance serves both providers, so a single removeUpdates call stops whichever
     * one it was registered with.
     */
    static LocationListener locationListener = new GpsLocationListener();
    
    /**
     * Result of the last isNetworkEnabled call; unlike the other state it belongs to the instance.
     */
    private boolean networkEnabled = false;

    /**
     * Private constructor for this singleton object.
     */
    private PunchBoxCore() {
        super();
    }

    /**
     * Stores the given context as the shared context.
     * 
     * @param context
     *            A reference to an Android context object.
     */
    private PunchBoxCore(Context context) {
        // Writes the static appContext, so constructing with a context changes it for every
        // method.
        appContext = context;
    }

    /**
     * Generates the ODIN-1 key: the SHA-1 hex of the android id.
     */
	private static String getDeviceIdHash(Context context) { 
	    String id = null;
	    try {
                // Reads ANDROID_ID through Settings.System; if this throws, the catch makes the
                // same call once more, and only a second failure returns null.
                id = android.provider.Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	        com.common.utilities.LogUtils.debug(TAG, "Settings.Secure.ANDROID_ID: " + id);
	    } catch (Exception e1) {
	        try {
	            id = android.provider.Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	            com.common.utilities.LogUtils.debug(TAG, "Settings.System.ANDROID_ID: " + id);
		} catch (Exception e2) {
		    com.common.utilities.LogUtils.debug(TAG, "Error generating ODIN-1: " + e2);
		    return null;
		}
	    }
	    // When id is null, sha1Hex catches the resulting exception and returns null, so callers
	    // treat null as having no id.
	    return sha1Hex(id);    
	}
    
    /**
     * Converts a byte array to a lowercase hex string.
	 * @param digest A byte array.
	 * @return {@code String}
     */
	private static String bytesToHex(byte[] digest) {
	    // Each byte becomes exactly two characters, high nibble first, so a 20-byte SHA-1 digest
	    // gives 40 characters.
	    StringBuffer hexStringBuffer = new StringBuffer();
	    for (int i = 0; i < digest.length; i++) {
	        // j runs 1 then 0: a shift of 4 picks the high nibble and a shift of 0 the low one;
	        // the loop has no condition and ends at the break when j reaches 0.
	        for (int j = 1;; j--) {
		    // The byte is sign-extended to int, but the 0xf mask keeps only the wanted four bits;
		    // byte 0xAB (-85) gives 0xA then 0xB, written as 'a' and 'b'.
		    int digitValue = (digest[i] >>> (j * 4)) & 0xf;
		    if (digitValue >= 0 && digitValue <= 9) {
		        hexStringBuffer.append((char) (digitValue + '0'));
		    } else {
		        hexStringBuffer.append((char) ((digitValue - 10) + 'a'));
		    }
		    if (j == 0) {
		        break;
		    }
		}
	    }
	    return hexStringBuffer.toString();
	}
    
	/**
	 * Translates a string value into SHA-1 hex format, using the UTF-8 charset.
	 * @param value A value String.
	 * @return {@code String}, or null on error
	 */
	private static String sha1Hex(String value) {
	    try {
	        MessageDigest digester = MessageDigest.getInstance(SHA1_ALGORITHM);
	        // The byte count passed is value.length(); for ASCII text each character is one UTF-8
	        // byte, so the whole string is hashed.
	        digester.update(value.getBytes(UTF8_CHARSET), 0, value.length());
            byte[] sha1hash = digester.digest();
            return bytesToHex(sha1hash);
        } catch (Exception e) {
        	com.common.utilities.LogUtils.debug(TAG, "Error generating generating SHA-1: " + e);
        }
        return null;
    }
	
    /**
     * Builds the install URL from the collected values and sends it.
     */
    private void reportInstall(Context context) {
    	// define the complete installation url: base url +  path + query string
    	StringBuilder urlstring = new StringBuilder(BASE_URL);
        // The URL is BASE_URL followed directly by INSTALL_PATH, then the query string, which
        // begins with PARAM_VERSION_START.
        urlstring.append(INSTALL_PATH);

        // Only values 0 to 3 update orientation; any other value leaves the previous string, which
        // is empty on first use.
        int orientationInt = com.common.utilities.DeviceUtils.getOrientation(appContext);
        if (orientationInt == 0) {
            orientation = "" + 0;
        } else if (orientationInt == 1) {
            orientation = "" + 1;
        } else if (orientationInt == 2) {
            orientation = "" + 2;
        } else if (orientationInt == 3) {
            orientation = "" + 3;
        }
        StringBuffer sb = new StringBuffer();
        // Keys go in a fixed order ending with fshv, rnd and at. Only osv and os are URL-encoded
        // here, and net is read live from DeviceUtils instead of from networkType.
        sb.append(PARAM_VERSION_START).append(apiVersion).append(PARAM_UID).append(uid)
            .append(PARAM_CKID).append(deviceId).append(PARAM_DEVICE_TYPE)
            .append(deviceType).append(PARAM_OS_VERSION).append(URLEncoder.encode(osVersion))
            .append(PARAM_OS).append(URLEncoder.encode(deviceModel)).append(PARAM_JAILBREAK)
            .append(jailbreakFlag).append(PARAM_SCREEN).append(screenResolution)
            .append(PARAM_ORIENTATION).append(orientation).append(PARAM_GPS)
            .append(gpsLocation).append(PARAM_NET).append(com.common.utilities.DeviceUtils.getNetworkType(appContext))
            .append(PARAM_APP).append(appId).append(PARAM_APP_VERSION)
            .append(appVersion).append(PARAM_COUNTRY).append(countryCode)
            .append(PARAM_LANG).append(languageCode).append(PARAM_SDK)
            .append(sdkVersion)
            .append(PARAM_DEV).append(devId).append(PARAM_PUID)
            .append(puid)
            .append(PARAM_WMAC).append(wifiMac == null ? "" : wifiMac)
            .append(PARAM_ISP).append(operatorCode == null ? "" : operatorCode);
        sb.append(PARAM_FLASH_VERSION).append(flashVersion);
        // The new random value is stored in randomSuffix before buildSignature runs, because the
        // signature reads that field; signing before this assignment would use the previous value.
        sb.append(PARAM_RANDOM).append(randomSuffix = "" + random.nextInt(10000));
		sb.append(PARAM_AT).append(buildSignature());
  
		urlstring.append(sb.toString());
				    
		String installCall = urlstring.toString();
		
		// The network state is checked again at send time and passed to the request along with the
		// URL.
		boolean isNetworkOn = isNetworkEnabled(context);

		new InstallRequest(context, installCall, isNetworkOn).start();

    }

    /**
     * Logs a warning that the instance must be requested first.
     * 
     * @return Always returns null.
     */
    private static PunchBoxCore warnNotRequested() {
        // Logs the same three error lines on each call and returns null, so a caller can return
        // its result directly.
        com.common.utilities.LogUtils.error(TAG, "----------------------------------------");
        com.common.utilities.LogUtils.error(TAG, "call requestPunchBoxCore before any other PunchBoxCore methods");
        com.common.utilities.LogUtils.error(TAG, "----------------------------------------");

        return null;
    }

    /**
     * Collects device information and, if a network connection is available and
     * no install was recorded yet, sends the install report.
     * 
     * @param context 
     * 			  An Activity
     * @param appId
     *            The application id
     * @see #getInstance()
     */
	public void installNotify(Context context, String appId) {
	    // Stored before the network check, so appContext and appId change even when nothing is
	    // sent.
	    appContext = context;
	    PunchBoxCore.appId = appId;
        // devId and puid are cleared on every call and sent as empty values.
        devId = "";
        puid = "";
	    // When the network type is "none", nothing is collected and no report is sent.
	    if (isNetworkEnabled(context)) {
	        // Device id fallback order: SHA-1 of ANDROID_ID, then the telephony device id, then
	        // the MAC address, then a saved emulator id, then a newly generated one. Each step
	        // runs only when the previous one gave null or empty.
	        deviceId = getDeviceIdHash(appContext); 
			if (deviceId == null || deviceId.equals("")) {
				TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
				// A null TelephonyManager yields an empty id, so the MAC fallback runs next.
				deviceId = tm != null ? tm.getDeviceId() : "";
				if (deviceId == null || deviceId.equals("")) {
					deviceId = com.cyledor.pay.Utils.getMACAddress(appContext);
					if (deviceId == null || deviceId.equals("")) {
						StringBuffer deviceid_txt = new StringBuffer();
						deviceid_txt.append("EMULATOR");
						SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE);
						// A saved emulator id is reused, so the same install keeps one id across
						// launches.
						deviceId = prefs.getString(PREFS_KEY_EMULATOR_ID, null);
						if (deviceId == null || deviceId.equals("")) {
							for (int i=0; i<32; i++) {
								// Math.random()*100 truncates to 0..99 and %30 maps it to 0..29,
								// so only the first 30 characters of the string can be picked. The
								// id is "EMULATOR" plus 32 such characters, 40 in all.
								int k = (int)(Math.random()*100)%30;
								deviceid_txt.append("1234567890abcdefghijklmnopqrstuvw".charAt(k));
							}
							deviceId = deviceid_txt.toString();
		            		SharedPreferences.Editor editor = prefs.edit();
		            		editor.putString(PREFS_KEY_EMULATOR_ID, deviceId);
		            		// commit writes synchronously and returns only after the value is
		            		// stored.
		            		editor.commit();
						}
					}
				}
			}
            // apiVersion takes the same constant that names the device type id.
            apiVersion = DEVICE_TYPE_ID;
            deviceType = "Android";
            osVersion = Build.VERSION.RELEASE;
            deviceModel = Build.MODEL;
            jailbreakFlag = "0";
            // The cast needs an Activity context; any other Context type throws ClassCastException
            // here.
            WindowManager wm = ((Activity)appContext).getWindowManager();
            Display d = wm.getDefaultDisplay();
            int w = d.getWidth();
            int h = d.getHeight();
            // Width and height of the default display joined as "w,h", for example "480,800".
            screenResolution = new StringBuffer().append(w).append(",").append(h).toString();
            networkType = com.common.utilities.DeviceUtils.getNetworkType(appContext);
            appVersion = com.cyledor.pay.Utils.getAppv(appContext);
            // Country and language come from the default Locale, for example "US" and "en"; either
            // may be empty.
            countryCode = Locale.getDefault().getCountry();
            languageCode = Locale.getDefault().getLanguage();
            sdkVersion = LIBRARY_VERSION;
            wifiMac = com.cyledor.pay.Utils.getMACAddress(appContext);
            TelephonyManager manager = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator returns the MCC+MNC digits; an empty result means no known operator
            // and is stored as null.
            operatorCode = manager.getSimOperator();
            if(operatorCode == null || "".equals(operatorCode)){
                operatorCode = null;
            }
            flashVersion =com.common.utilities.DeviceUtils.getFlashVersion(appContext);

			// Debug logging only; these lines change no field.
			com.common.utilities.LogUtils.debug(TAG, "app = [" + appId + "]");
			com.common.utilities.LogUtils.debug(TAG, "appv = [" + appVersion + "]");
			com.common.utilities.LogUtils.debug(TAG, "packageName = [" + packageName + "]");
			com.common.utilities.LogUtils.debug(TAG, "uid: [" + uid + "]");
			com.common.utilities.LogUtils.debug(TAG, "ckid: [" + deviceId + "]");
			com.common.utilities.LogUtils.debug(TAG, "deviceType: [" + deviceType + "]");
			com.common.utilities.LogUtils.debug(TAG, "deviceOSVersion: [" + osVersion + "]");
			com.common.utilities.LogUtils.debug(TAG, "deviceOS: [" + deviceModel + "]");
			com.common.utilities.LogUtils.debug(TAG, "jailbreak: [" + jailbreakFlag + "]");
			com.common.utilities.LogUtils.debug(TAG, "sr: [" + screenResolution + "]");
			com.common.utilities.LogUtils.debug(TAG, "orientation: [" + com.common.utilities.DeviceUtils.getOrientation(appContext) + "]");
			com.common.utilities.LogUtils.debug(TAG, "net: [" + networkType + "]");
			com.common.utilities.LogUtils.debug(TAG, "countryCode: [" + countryCode + "]");
			com.common.utilities.LogUtils.debug(TAG, "languageCode: [" + languageCode + "]");
			com.common.utilities.LogUtils.debug(TAG, "libraryVersion: [" + LIBRARY_VERSION + "]");
			com.common.utilities.LogUtils.debug(TAG, "devid: [" + devId + "]");
			com.common.utilities.LogUtils.debug(TAG, "puid: [" + puid + "]");
			com.common.utilities.LogUtils.debug(TAG, "wmac: [" + wifiMac + "]");
			com.common.utilities.LogUtils.debug(TAG, "operCode: [" + operatorCode + "]");
			com.common.utilities.LogUtils.debug(TAG, "flashVersion: [" + flashVersion + "]");
            com.common.utilities.LogUtils.debug(TAG, "deviceName: [" + Build.MODEL + "]");
            // Density and screen-size class are only logged, never sent.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager =
              (WindowManager)(appContext.getSystemService(Context.WINDOW_SERVICE));
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            com.common.utilities.LogUtils.debug(TAG, "densityDpi: [" + displayMetrics.densityDpi + "]");
            com.common.utilities.LogUtils.debug(TAG, "screenLayout: [" + (appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) + "]");
            
            // the install is reported only once, marked by this preference
            SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE);
            String savedAppId = prefs.getString(PREFS_KEY_APP_ID, null);
            if (savedAppId == null || "".equals(savedAppId)) {
            	SharedPreferences.Editor editor = prefs.edit();
        		// The marker is committed before the URL is built and the request started, so
        		// later calls skip the report whatever the request's outcome.
        		editor.putString(PREFS_KEY_APP_ID, PREFS_KEY_APP_ID);
        		editor.commit();
            	
            	// pb is the singleton; below it is used only for the network check.
            	PunchBoxCore pb = PunchBoxCore.getInstance();
            	// Runs just before the URL is built. A last known fix is used at once; otherwise a
            	// listener is registered, and this URL carries the earlier gpsLocation, which is
            	// empty on a first run.
            	updateLocation();

            	// define the complete installation url: base url +  path + query string
            	StringBuilder urlstring = new StringBuilder(BASE_URL);
                urlstring.append(INSTALL_PATH);

            	// As in the other builders, only orientation values 0 to 3 replace the stored
            	// string.
            	int orie = com.common.utilities.DeviceUtils.getOrientation(appContext);
                if (orie == 0) {
                    orientation = "" + 0;
                } else if (orie == 1) {
                    orientation = "" + 1;
                } else if (orie == 2) {
                    orientation = "" + 2;
                } else if (orie == 3) {
                    orientation = "" + 3;
                }

                StringBuffer sb = new StringBuffer();
                sb.append(PARAM_VERSION_START).append(apiVersion).append(PARAM_UID).append(uid)
                    .append(PARAM_CKID).append(deviceId).append(PARAM_DEVICE_TYPE)
                    .append(deviceType).append(PARAM_OS_VERSION).append(URLEncoder.encode(osVersion))
                    .append(PARAM_OS).append(URLEncoder.encode(deviceModel)).append(PARAM_JAILBREAK)
                    .append(jailbreakFlag).append(PARAM_SCREEN).append(screenResolution)
                    .append(PARAM_ORIENTATION).append(orientation).append(PARAM_GPS)
                    .append(gpsLocation).append(PARAM_NET).append(com.common.utilities.DeviceUtils.getNetworkType(appContext))
                    .append(PARAM_APP).append(PunchBoxCore.appId).append(PARAM_APP_VERSION)
                    .append(appVersion).append(PARAM_COUNTRY).append(countryCode)
                    .append(PARAM_LANG).append(languageCode).append(PARAM_SDK)
                    .append(sdkVersion)
                    .append(PARAM_DEV).append(devId).append(PARAM_PUID)
                    .append(puid)
                    .append(PARAM_WMAC).append(wifiMac == null ? "" : wifiMac)
                    .append(PARAM_ISP).append(operatorCode == null ? "" : operatorCode);
                sb.append(PARAM_FLASH_VERSION).append(flashVersion);
                // The suffix is assigned before buildSignature so the signature uses this value,
                // after trimming to three characters.
                sb.append(PARAM_RANDOM).append(randomSuffix = "" + random.nextInt(10000));
				// appId and deviceId need at least six characters each; shorter values make
				// buildSignature throw StringIndexOutOfBoundsException.
				sb.append(PARAM_AT).append(buildSignature());
		  
				urlstring.append(sb.toString());
						    
				String installCall = urlstring.toString();
				
				// The network flag is checked a second time and passed to the request together
				// with the URL.
				boolean isNetworkOn = pb.isNetworkEnabled(context);

				new InstallRequest(context, installCall, isNetworkOn).start();
            }
	    }
	}

	/**
	 * Treats only the exact string "none" as offline; any other network type, including null,
	 * counts as online. The result is also kept in networkEnabled.
	 */
	private boolean isNetworkEnabled(Context context) {
		String netType = com.common.utilities.DeviceUtils.getNetworkType(context);
		if ("none".equals(netType)) {
			networkEnabled = false;
		} else {
			networkEnabled = true;
		}
		return networkEnabled;
	}

	/**
	 * Fills the same device, locale and network fields as installNotify, with the same id fallback
	 * chain and logs, but sends nothing. appContext must already be set and must be an Activity.
	 */
	private static void collectDeviceInfo() {
		deviceId = getDeviceIdHash(appContext); 
		if (deviceId == null || deviceId.equals("")) {
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm != null ? tm.getDeviceId() : "";
			if (deviceId == null || deviceId.equals("")) {
				deviceId = com.cyledor.pay.Utils.getMACAddress(appContext);
				if (deviceId == null || deviceId.equals("")) {
					StringBuffer deviceid_txt = new StringBuffer();
					deviceid_txt.append("EMULATOR");
					SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE);
					deviceId = prefs.getString(PREFS_KEY_EMULATOR_ID, null);
					if (deviceId == null || deviceId.equals("")) {
						for (int i=0; i<32; i++) {
							int k = (int)(Math.random()*100)%30;
							deviceid_txt.append("1234567890abcdefghijklmnopqrstuvw".charAt(k));
						}
						deviceId = deviceid_txt.toString();
                		SharedPreferences.Editor editor = prefs.edit();
                		editor.putString(PREFS_KEY_EMULATOR_ID, deviceId);
                		editor.commit();
					}
				}
			}
		}
        apiVersion = DEVICE_TYPE_ID;
        deviceType = "Android";
        osVersion = Build.VERSION.RELEASE;
        deviceModel = Build.MODEL;
        jailbreakFlag = "0";
        // Here too, appContext must be an Activity, or the cast throws ClassCastException.
        WindowManager wm = ((Activity)appContext).getWindowManager();
        Display d = wm.getDefaultDisplay();
        int w = d.getWidth();
        int h = d.getHeight();
        screenResolution = new StringBuffer().append(w).append(",").append(h).toString();
        networkType = com.common.utilities.DeviceUtils.getNetworkType(appContext);
        appVersion = com.cyledor.pay.Utils.getAppv(appContext);
        countryCode = Locale.getDefault().getCountry();
        languageCode = Locale.getDefault().getLanguage();
        sdkVersion = LIBRARY_VERSION;
        wifiMac = com.cyledor.pay.Utils.getMACAddress(appContext);
        TelephonyManager manager = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
	     // As in installNotify, an empty SIM operator is stored as null.
	     operatorCode = manager.getSimOperator();
	     if(operatorCode == null || "".equals(operatorCode)){
	         operatorCode = null;
	     }
	     flashVersion = com.common.utilities.DeviceUtils.getFlashVersion(appContext);
		
		com.common.utilities.LogUtils.debug(TAG, "app = [" + appId + "]");
		com.common.utilities.LogUtils.debug(TAG, "appv = [" + appVersion + "]");
		com.common.utilities.LogUtils.debug(TAG, "packageName = [" + packageName + "]");
		com.common.utilities.LogUtils.debug(TAG, "uid: [" + uid + "]");
		com.common.utilities.LogUtils.debug(TAG, "ckid: [" + deviceId + "]");
		com.common.utilities.LogUtils.debug(TAG, "deviceType: [" + deviceType + "]");
		com.common.utilities.LogUtils.debug(TAG, "deviceOSVersion: [" + osVersion + "]");
		com.common.utilities.LogUtils.debug(TAG, "deviceOS: [" + deviceModel + "]");
		com.common.utilities.LogUtils.debug(TAG, "jailbreak: [" + jailbreakFlag + "]");
		com.common.utilities.LogUtils.debug(TAG, "sr: [" + screenResolution + "]");
		com.common.utilities.LogUtils.debug(TAG, "orientation: [" + com.common.utilities.DeviceUtils.getOrientation(appContext) + "]");
		com.common.utilities.LogUtils.debug(TAG, "net: [" + networkType + "]");
		com.common.utilities.LogUtils.debug(TAG, "countryCode: [" + countryCode + "]");
		com.common.utilities.LogUtils.debug(TAG, "languageCode: [" + languageCode + "]");
		com.common.utilities.LogUtils.debug(TAG, "libraryVersion: [" + LIBRARY_VERSION + "]");
		com.common.utilities.LogUtils.debug(TAG, "devid: [" + devId + "]");
		com.common.utilities.LogUtils.debug(TAG, "puid: [" + puid + "]");
		com.common.utilities.LogUtils.debug(TAG, "wmac: [" + wifiMac + "]");
		com.common.utilities.LogUtils.debug(TAG, "operCode: [" + operatorCode + "]");
		com.common.utilities.LogUtils.debug(TAG, "flashVersion: [" + flashVersion + "]");
        com.common.utilities.LogUtils.debug(TAG, "deviceName: [" + Build.MODEL + "]");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager =
          (WindowManager)(appContext.getSystemService(Context.WINDOW_SERVICE));
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        com.common.utilities.LogUtils.debug(TAG, "densityDpi: [" + displayMetrics.densityDpi + "]");
        com.common.utilities.LogUtils.debug(TAG, "screenLayout: [" + (appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) + "]");
        
	}
	
	/**
	 * Reads the current network type on each call and leaves networkType unchanged.
	 */
	private static String getNetworkType() {
        return com.common.utilities.DeviceUtils.getNetworkType(appContext);
    }

    /**
     * Stores and returns a new value from 0 to 9999; buildSignature may later shorten the stored
     * copy.
     */
    private static String nextRandomSuffix() {
        randomSuffix = "" + random.nextInt(10000);
		
		return randomSuffix;
	}

	/**
	 * Builds the "at" check value from characters of the app id, the device id
	 * and the random suffix, Base64 and URL encoded.
	 */
	private static String buildSignature() {
		char[] charArray1, charArray2, charArray3;
		// An empty suffix is replaced by SIGN_SEED, which already has three characters.
		if (randomSuffix.equals("")) {
			randomSuffix = SIGN_SEED;
		}
		// The suffix is normalized to exactly three characters and written back to the static
		// field. Longer values keep their last three ("4821" becomes "821"); two- and
		// one-character values get the first one or two SIGN_SEED characters in front.
		int currentRandomSuffixLen = randomSuffix.length();
		if (currentRandomSuffixLen > 3) {
			randomSuffix = randomSuffix.substring(currentRandomSuffixLen - 3);
		} else if (currentRandomSuffixLen == 2) {
			randomSuffix = SIGN_SEED.substring(0, 1) + randomSuffix;
		} else if (currentRandomSuffixLen == 1) {
			randomSuffix = SIGN_SEED.substring(0, 2) + randomSuffix;
		}
		
		// Characters 3 to 5 of appId, each raised by 1; appId "abcdefg" gives "efg".
		charArray1 = appId.substring(3,6).toCharArray();
		for (int i=0;i<charArray1.length;i++) {charArray1[i]=(char)(charArray1[i]+1);}
		// Characters 3 to 5 of deviceId are raised by 2, and the suffix by 3; deviceId
		// "0123456789" gives "567", and suffix "821" gives ";54".
		charArray2 = deviceId.substring(3,6).toCharArray();
		for (int i=0;i<charArray2.length;i++) {charArray2[i]=(char)(charArray2[i]+2);}
		charArray3 = randomSuffix.toCharArray();
		for (int i=0;i<charArray3.length;i++) {charArray3[i]=(char)(charArray3[i]+3);}

		String phrase = "";
		// One character from each array is interleaved per round, so the example becomes
		// "e5;f65g74", nine characters.
		for (int i=0;i<3; i++) {
			phrase += String.valueOf(charArray1[i]) + String.valueOf(charArray2[i]) + String.valueOf(charArray3[i]);
		}
		// getBytes uses the platform default charset.
		byte[] bytes = phrase.getBytes();
		// Flag 0 is Base64.DEFAULT, which ends the output with a newline; trim removes it, and URL
		// encoding then escapes '+', '/' and '='.
		phrase = Base64.encodeToString(bytes, 0);
		phrase = phrase.trim();
		phrase = URLEncoder.encode(phrase);
		return phrase;
	}
	
	/**
	 * Returns the singleton instance.
	 * 
	 * @return the singleton instance
	 */
    public static PunchBoxCore getInstance() {
        // Returns the instance created when the class loaded; no context is attached to it.
        return INSTANCE;
    }

    /**
     * Builds the same query string as the install report, without the base URL and without sending
     * it, with a fresh rnd value and a matching at signature. It reads appContext, which must
     * already be set.
     */
    private String buildQueryString() {
    	StringBuffer sbbuf = new StringBuffer();
        
        // Only orientation values 0 to 3 replace the stored string; others keep the previous one.
        int orientationInt = com.common.utilities.DeviceUtils.getOrientation(appContext);
        if (orientationInt == 0) {
            orientation = "" + 0;
        } else if (orientationInt == 1) {
            orientation = "" + 1;
        } else if (orientationInt == 2) {
            orientation = "" + 2;
        } else if (orientationInt == 3) {
            orientation = "" + 3;
        }
            sbbuf.append(PARAM_VERSION_START).append(apiVersion).append(PARAM_UID).append(uid)
            .append(PARAM_CKID).append(deviceId).append(PARAM_DEVICE_TYPE)
            .append(deviceType).append(PARAM_OS_VERSION).append(URLEncoder.encode(osVersion))
            .append(PARAM_OS).append(URLEncoder.encode(deviceModel)).append(PARAM_JAILBREAK)
            .append(jailbreakFlag).append(PARAM_SCREEN).append(screenResolution)
            .append(PARAM_ORIENTATION).append(orientation).append(PARAM_GPS)
            .append(gpsLocation).append(PARAM_NET).append(com.common.utilities.DeviceUtils.getNetworkType(appContext))
            .append(PARAM_APP).append(appId).append(PARAM_APP_VERSION)
            .append(appVersion).append(PARAM_COUNTRY).append(countryCode)
            .append(PARAM_LANG).append(languageCode).append(PARAM_SDK)
            .append(sdkVersion)
            .append(PARAM_DEV).append(devId).append(PARAM_PUID)
            .append(puid)
            .append(PARAM_WMAC).append(wifiMac == null ? "" : wifiMac)
            .append(PARAM_ISP).append(operatorCode == null ? "" : operatorCode);
            sbbuf.append(PARAM_FLASH_VERSION).append(flashVersion);
            sbbuf.append(PARAM_RANDOM).append(randomSuffix = "" + random.nextInt(10000));
            sbbuf.append(PARAM_AT).append(buildSignature());
		return sbbuf.toString();
	}

    /**
     * Prefers the GPS provider over the network provider; with neither enabled, gpsLocation keeps
     * its current value.
     */
    private static void updateLocation() {
		locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);

		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// A cached fix is used at once, written longitude first.
			Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			if (loc != null) {
				gpsLocation = new StringBuffer().append(loc.getLongitude()).append(",").append(loc.getLatitude()).toString();
			} else {
				// Zero minimum time and distance ask for every update; GpsLocationListener
				// unregisters after the first one.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,  0, locationListener);
			}
    	} else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
    		Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    		
			if (loc != null) {
				gpsLocation = new StringBuffer().append(loc.getLongitude()).append(",").append(loc.getLatitude()).toString();
			} else {
				// Same fallback for the network provider: without a cached fix, the shared
				// listener waits for the first update.
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
			}
		}
    	
	}
}
