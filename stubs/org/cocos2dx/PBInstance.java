package org.cocos2dx;

import android.util.Log;

/**
 * Stand-in for the game engine's payment-report plug-in (an analytics service, not rebuilt):
 * it logs each reported event with its values instead of sending it.
 */
public class PBInstance {
    private static final String TAG = "PBInstance";

    public static void preparePay(PBPaymentInfo info) {
        Log.i(TAG, "preparePay " + info);
    }

    public static void confirmPay(PBPaymentInfo info, String billingNo) {
        Log.i(TAG, "confirmPay " + info + " billingNo=" + billingNo);
    }
}
