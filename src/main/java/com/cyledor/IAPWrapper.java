/*
 * Routes in-game purchases to a payment adapter and reports the outcome back to the game activity.
 * buyItem picks an adapter by channel (for SMS, by the SIM's IMSI prefix), stores the pay mode,
 * and records a prepare-pay event before handing off to the adapter; the adapter is expected to
 * call buyItemResult, which records a confirm-pay event and passes a numeric result code to the
 * activity. The mode stored by buyItem is what both payment events read, so buyItem must run
 * before buyItemResult. One product unlocks the game permanently: a per-device key is saved to a
 * file on success and checked before any later purchase of it.
 */
package com.cyledor;

import android.telephony.TelephonyManager;

import com.Callalin.DunfightENGF.ItarosActivity;
import com.cyledor.pay.Utils;

import org.cocos2dx.PBInstance;
import org.cocos2dx.PBPaymentInfo;

public class IAPWrapper {
    private static final String fileName = "data0.dat";
    private static final byte key1 = -70;
    private static final byte key2 = 5;
    /**
     * Shared between buyItem, which sets it, and makePaymentInfo, which reads it for both the
     * prepare and the confirm event; it starts at 0, which maps to the "360" label.
     */
    private static int mPayMode;
    /**
     * Each setter below also makes its adapter current, so the last one registered is used by exit
     * and checkBGMusic until buyItem picks one by channel.
     */
    private static IAPAdapter mCurrentAdapter = null;
    private static IAPAdapter mUCAdapter = null;
    private static IAPAdapter mCMAdapter = null;
    private static IAPAdapter mDXAdapter = null;
    private static IAPAdapter mCUAdapter = null;
    private static IAPAdapter m360Adapter = null;
    public static final int PAY_MODE_ALIPAY = 1;
    public static final int PAY_MODE_SMS = 2;
    public static final int PAY_MODE_MOBILE = 3;
    public static final int PAY_MODE_BANK = 4;
    public static final int PAY_MODE_GAME = 5;
    public static final int PAY_CHANNEL_SMS = 10;
    public static final int PAY_CHANNEL_360 = 20;

    /**
     * buyItemResult turns these into the codes 0, 1, 99 and 101 in this order.
     */
    public enum BuyResult {
        RQF_PAY_SUCCEED,
        RQF_PAY_FAILED,
        RQF_PAY_CANCLE,
        RQF_PAY_KEEP
    }

    public interface IAPAdapter {
        void buyItem(String product, int payMode);

        boolean checkBGMusic();

        void exit();

        String getModeName();
    }

    public static void setUCAdapter(IAPAdapter adapter) {
        mUCAdapter = adapter;
        mCurrentAdapter = adapter;
    }

    public static void setDXAdapter(IAPAdapter adapter) {
        mDXAdapter = adapter;
        mCurrentAdapter = adapter;
    }

    public static void setCMAdapter(IAPAdapter adapter) {
        mCMAdapter = adapter;
        mCurrentAdapter = adapter;
    }

    public static void setCUAdapter(IAPAdapter adapter) {
        mCUAdapter = adapter;
        mCurrentAdapter = adapter;
    }

    public static void set360Adapter(IAPAdapter adapter) {
        m360Adapter = adapter;
        mCurrentAdapter = adapter;
    }

    /**
     * Builds the event record from the product name and mPayMode. For example, "CYLEDOR_BUYSERA2"
     * with mode 2 gives ("SMS", "COIN1300", 24.0, 1300); an unknown product keeps a null goods id,
     * Float.MAX_VALUE price and Integer.MAX_VALUE gold.
     */
    private static PBPaymentInfo makePaymentInfo(String product) {
        String goodsID = null;
        float price = Float.MAX_VALUE;
        int gold = Integer.MAX_VALUE;
        // Any mode outside 1 to 5 falls through the switch and keeps this label.
        String payMode = "360";
        switch (mPayMode) {
            case PAY_MODE_ALIPAY:
                payMode = "AliPay";
                break;
            case PAY_MODE_SMS:
                payMode = "SMS";
                break;
            case PAY_MODE_MOBILE:
                payMode = "MobileCar";
                break;
            case PAY_MODE_BANK:
                payMode = "BankCar";
                break;
            case PAY_MODE_GAME:
                payMode = "GameCar";
                break;
        }
        if (product.compareTo("CYLEDOR_GAMEBREAK") == 0) {
            goodsID = "ACTIVE";
            price = 8.0f;
            gold = 0;
        } else if (product.compareTo("CYLEDOR_REBORN") == 0) {
            goodsID = "REVIVAL13";
            price = 24.0f;
            gold = 13;
        } else if (product.compareTo("CYLEDOR_BUYSERA1") == 0) {
            goodsID = "COIN300";
            price = 6.0f;
            gold = 300;
        } else if (product.compareTo("CYLEDOR_BUYSERA2") == 0) {
            goodsID = "COIN1300";
            price = 24.0f;
            gold = 1300;
        } else if (product.compareTo("CYLEDOR_BUYSERA3") == 0) {
            goodsID = "COIN3300";
            price = 60.0f;
            gold = 3300;
        } else if (product.compareTo("CYLEDOR_BUYSERA4") == 0) {
            goodsID = "COIN10300";
            price = 180.0f;
            gold = 10300;
        } else if (product.compareTo("CYLEDOR_BUYSERA5") == 0) {
            goodsID = "COIN18000";
            price = 300.0f;
            gold = 18000;
        }
        return new PBPaymentInfo(payMode, goodsID, price, gold);
    }

    private static void addConfirmPay(String product, String billingNo) {
        PBPaymentInfo paymentInfo = makePaymentInfo(product);
        PBInstance.confirmPay(paymentInfo, "");
    }

    private static void addPreparePay(String product) {
        PBPaymentInfo paymentInfo = makePaymentInfo(product);
        PBInstance.preparePay(paymentInfo);
    }

    public static void buyItem(String product, int payChannel, int payMode) {
        // When the saved key matches this device's key, the unlock is reported as successful at
        // once, with no adapter call and no payment events.
        if (product.compareTo("CYLEDOR_GAMEBREAK") == 0 && Utils.isHasSDCard()) {
            ItarosActivity activity = (ItarosActivity) Wrapper.getActivity();
            String key = activity.readFileData(fileName);
            String realKey = makeActiveKey();
            if (key.compareTo(realKey) == 0) {
                activity.BuyItemResult(0, "item buy success");
                return;
            }
        }
        // A channel other than 10 or 20 leaves the current adapter unchanged.
        switch (payChannel) {
            case PAY_CHANNEL_SMS:
                mCurrentAdapter = getSMSAdapter();
                break;
            case PAY_CHANNEL_360:
                mCurrentAdapter = m360Adapter;
                break;
        }
        // No adapter for the channel or SIM ends the purchase here, before mPayMode is changed or
        // any event is sent.
        if (mCurrentAdapter == null) {
            ItarosActivity activity = (ItarosActivity) Wrapper.getActivity();
            activity.onPayNonsupport();
            return;
        }
        // Must come before addPreparePay, which reads it, and stays set for the confirm event sent
        // later from buyItemResult.
        mPayMode = payMode;
        addPreparePay(product);
        mCurrentAdapter.buyItem(product, payMode);
    }

    private static String makeActiveKey() {
        TelephonyManager TelephonyMgr = (TelephonyManager) Wrapper.getActivity().getSystemService("phone");
        String szImei = TelephonyMgr.getDeviceId();
        // With no device id, the id from Utils.getCkid is used, so the key still depends on the
        // device.
        if (szImei == null) {
            szImei = Utils.getCkid(Wrapper.getActivity());
        }
        // Scramble the device id with alternating keys before hashing it
        char[] src = szImei.toCharArray();
        // Even positions are XORed with key1 and odd ones with key2; for an id "12", index 0 uses
        // key1 and index 1 uses key2.
        for (int i = 0; i < szImei.length(); i++) {
            if (i % 2 == 0) {
                src[i] = (char) (src[i] ^ key1);
            } else {
                src[i] = (char) (src[i] ^ key2);
            }
        }
        return Utils.getMd5(String.valueOf(src));
    }

    /**
     * Writes the same key that buyItem compares against, so a later purchase of the unlock product
     * succeeds without paying.
     */
    private static void saveActiveState() {
        String key = makeActiveKey();
        ((ItarosActivity) Wrapper.getActivity()).writeFileData(fileName, key);
    }

    /**
     * Called with the adapter's outcome; only success sends the confirm event, built with the mode
     * from the most recent buyItem.
     */
    public static void buyItemResult(BuyResult ret, String product, String orderId) {
        ItarosActivity activity = (ItarosActivity) Wrapper.getActivity();
        switch (ret) {
            case RQF_PAY_SUCCEED:
                // The key is saved only when an SD card is present, the same condition under which
                // buyItem checks it.
                if (product.compareTo("CYLEDOR_GAMEBREAK") == 0 && Utils.isHasSDCard()) {
                    saveActiveState();
                }
                addConfirmPay(product, orderId);
                activity.BuyItemResult(0, "item buy success");
                return;
            case RQF_PAY_FAILED:
                activity.BuyItemResult(1, "item buy fail");
                return;
            case RQF_PAY_CANCLE:
                activity.BuyItemResult(99, "item buy cancel");
                return;
            case RQF_PAY_KEEP:
                activity.BuyItemResult(101, "item keep pay");
                return;
            default:
                return;
        }
    }

    /**
     * Maps the IMSI prefix to an adapter: 46000, 46002 or 46007 to mCMAdapter, 46001 to mCUAdapter
     * and 46003 to mDXAdapter; for example "46001..." returns mCUAdapter. A null IMSI or any other
     * prefix returns null, which makes buyItem report the purchase as unsupported.
     */
    private static IAPAdapter getSMSAdapter() {
        IAPAdapter adapter = null;
        String IMSI = Wrapper.getImsiNumber();
        if (IMSI == null) {
            return null;
        }
        if (!IMSI.startsWith("46000") && !IMSI.startsWith("46002") && !IMSI.startsWith("46007")) {
            if (IMSI.startsWith("46001")) {
                adapter = mCUAdapter;
            } else if (IMSI.startsWith("46003")) {
                adapter = mDXAdapter;
            }
        } else {
            adapter = mCMAdapter;
        }
        return adapter;
    }

    /**
     * Uses the same prefix groups as getSMSAdapter, but returns "" for a null IMSI and null for an
     * unmatched prefix.
     */
    public static String getSMSFlag() {
        String flag = null;
        String IMSI = Wrapper.getImsiNumber();
        if (IMSI == null) {
            return "";
        }
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
            flag = "CM";
        } else if (IMSI.startsWith("46001")) {
            flag = "CU";
        } else if (IMSI.startsWith("46003")) {
            flag = "DX";
        }
        return flag;
    }

    /**
     * Lets the current adapter handle exiting; only with no adapter does the activity exit the
     * game itself.
     */
    public static void exit() {
        if (mCurrentAdapter != null) {
            mCurrentAdapter.exit();
            return;
        }
        ItarosActivity activity = (ItarosActivity) Wrapper.getActivity();
        activity.ExitGame();
    }

    /**
     * With no adapter, background music is allowed.
     */
    public static boolean checkBGMusic() {
        if (mCurrentAdapter != null) {
            return mCurrentAdapter.checkBGMusic();
        }
        return true;
    }
}
