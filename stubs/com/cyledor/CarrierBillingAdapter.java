package com.cyledor;

import android.util.Log;

import com.Callalin.DunfightENGF.ItarosActivity;

/**
 * Stand-in for the carrier billing SDKs behind IAPWrapper (China Mobile, China Unicom,
 * China Telecom, 360), which are billing services and are not rebuilt. Every purchase answers
 * unpaid; only a test's own call to setAnswer gives another result.
 */
public class CarrierBillingAdapter implements IAPWrapper.IAPAdapter {
    private static final String TAG = "CarrierBillingAdapter";
    private static IAPWrapper.BuyResult mAnswer = IAPWrapper.BuyResult.RQF_PAY_FAILED;
    private final String mModeName;

    public CarrierBillingAdapter(String modeName) {
        mModeName = modeName;
    }

    /**
     * For tests only: the result every stand-in answers from now on.
     */
    public static void setAnswer(IAPWrapper.BuyResult answer) {
        mAnswer = answer;
    }

    @Override
    public void buyItem(String product, int payMode) {
        Log.i(TAG, mModeName + " buyItem " + product + " payMode=" + payMode + " answers " + mAnswer);
        IAPWrapper.buyItemResult(mAnswer, product, "");
    }

    @Override
    public boolean checkBGMusic() {
        return true;
    }

    @Override
    public void exit() {
        ((ItarosActivity) Wrapper.getActivity()).ExitGame();
    }

    @Override
    public String getModeName() {
        return mModeName;
    }
}
