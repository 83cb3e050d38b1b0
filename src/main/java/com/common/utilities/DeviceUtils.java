package com.common.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtils {
    private static final String FLASH_PLAYER_PACKAGE = "com.adobe.flashplayer";

    /**
     * "none" without an active connection, else the connection's type name.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getTypeName();
    }

    /**
     * The configuration's orientation, 0 to 3.
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * The installed Flash player's version name, "" when there is none.
     */
    public static String getFlashVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(FLASH_PLAYER_PACKAGE, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
