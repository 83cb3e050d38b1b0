package com.cyledor.punchbox.sdk;

/**
 * PunchBoxCore implements this interface, so these names are used there without qualification.
 */
interface PunchBoxConstants {
    // &n=...
    String PARAM_NAME = "&n=";
    // &t=...
    String PARAM_TYPE = "&t=";
    // &rnd=...
    String PARAM_RANDOM = "&rnd=";
    // &at=...
    String PARAM_AT = "&at=";
    // j3u
    String SIGN_SEED = "j3u";
    // &dn=...
    String PARAM_DEVICE_NAME = "&dn=";
    // &ds=...
    String PARAM_DEVICE_SIZE = "&ds=";
    // &spt=...
    String PARAM_SPT = "&spt=";
    // &fr=...
    String PARAM_FROM = "&fr=";
    // &to=...
    String PARAM_TO = "&to=";
    // &dev=...
    String PARAM_DEV = "&dev=";
    //&isp=...
    String PARAM_ISP = "&isp=";
    // &n=...
    String  PARAM_NAME_ALT = "&n=";
    //&fshv=...
    String PARAM_FLASH_VERSION = "&fshv=";
    
    /**
     * An SharedPreferences name.
     */
    String PREFS_NAME = "PB_Prefrences";

    /**
     * An SharedPreferences key for emulator id.
     */
    String PREFS_KEY_EMULATOR_ID = "emulatorDeviceId";

    /**
     * An SharedPreferences key for app id.
     */
    String PREFS_KEY_APP_ID = "statistics_app_id";
    
    /**
     * Enabled flag value.
     */
	boolean ENABLED = true;

    /**
     * Disabled flag value.
     */
	boolean DISABLED = false;
	
    /**
     * Sent as the sdk value.
     */
    String LIBRARY_VERSION = "2.0B2012082402";

    /**
     * Sent as the v value, which is the first query parameter.
     */
    String DEVICE_TYPE_ID = "3";

    /**
     * Install endpoint.
     */
    String BASE_URL = "http://install.example/";
    /**
     * Joined with BASE_URL and PARAM_VERSION_START, so the request path ends in inst/?v= ahead of
     * the other parameters.
     */
    String INSTALL_PATH = "inst";
    
    //
    // & character fields for the installation data of the application.
    //
    String PARAM_VERSION_START = "/?v=";
    /**
     * Every parameter after v starts with & because v opens the query string.
     */
    String PARAM_APP = "&app=";
    String PARAM_APP_VERSION = "&appv=";
    String PARAM_PART = "&part=";
    String PARAM_SDK = "&sdk=";
    String PARAM_UID = "&uid=";
    String PARAM_CKID = "&ckid=";
    String PARAM_PUID = "&puid=";
    String PARAM_OST = "&ost=";
    String PARAM_OS_VERSION = "&osv=";
    String PARAM_OS = "&os=";
    String PARAM_DEVICE_TYPE = "&dt=";
    String PARAM_JAILBREAK = "&jb=";
    String PARAM_SCREEN = "&sr=";
    String PARAM_ORIENTATION = "&ori=";
    String PARAM_GPS = "&gps=";
    String PARAM_NET = "&net=";
    String PARAM_COUNTRY = "&cc=";
    String PARAM_LANG = "&lang=";
    String PARAM_WMAC = "&wmac=";
    String PARAM_OO = "&oo=";

    // &test=...
    String PARAM_TEST = "&test=";
}
