package com.cyledor;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Holds the running game activity for the purchase wrapper.
 */
public class Wrapper {
    private static Activity mActivity = null;

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * The SIM's subscriber id (IMSI), or null when there is none.
     */
    public static String getImsiNumber() {
        TelephonyManager telephonyMgr = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyMgr.getSubscriberId();
    }
}
