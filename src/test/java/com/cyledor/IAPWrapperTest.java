/*
 * Robolectric tests of the purchase wrapper's routing and results. Each test starts the game
 * activity offline, which registers the four carrier billing adapters and the activity. It then
 * sets the SIM's subscriber id and buys items, reading outcomes from toasts and from messages
 * logged under the CarrierBillingAdapter and PBInstance tags. The adapter's answer is static, so
 * it is put back to failed after every test.
 */
package com.cyledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.Callalin.DunfightENGF.ItarosActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IAPWrapperTest {
    private ItarosActivity activity;

    @Before
    public void startGame() {
        // no network: the install report stays out of these tests
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(ItarosActivity.class).setup().get();
    }

    @After
    public void answerUnpaid() {
        // Without this reset, a test that sets a successful answer would make purchases in later
        // tests succeed.
        CarrierBillingAdapter.setAnswer(IAPWrapper.BuyResult.RQF_PAY_FAILED);
    }

    private void setImsi(String imsi) {
        // Wrapper.getImsiNumber reads this value through the activity's TelephonyManager, and the
        // SMS adapter is chosen from it.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
    }

    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void buyItemThroughTheSimsCarrierAnswersUnpaid() {
        setImsi("460001234567890");
        IAPWrapper.buyItem("CYLEDOR_BUYSERA1", IAPWrapper.PAY_CHANNEL_SMS, IAPWrapper.PAY_MODE_SMS);
        // The item's price point is prepared before the adapter runs: CYLEDOR_BUYSERA1 gives 300
        // gold for 6.0. The default failed answer then reaches the player as a toast.
        assertEquals("[preparePay payMode=SMS goodsId=COIN300 price=6.0 gold=300]", logs("PBInstance").toString());
        assertTrue(logs("CarrierBillingAdapter").get(0).startsWith("China Mobile buyItem CYLEDOR_BUYSERA1"));
        assertEquals("item buy fail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsChannelFollowsTheImsi() {
        String[][] routes = {{"460021", "China Mobile"}, {"460071", "China Mobile"}, {"460011", "China Unicom"}, {"460031", "China Telecom"}};
        for (String[] route : routes) {
            // Clearing the log each round makes index 0 the adapter message of this purchase.
            ShadowLog.clear();
            setImsi(route[0]);
            IAPWrapper.buyItem("CYLEDOR_REBORN", IAPWrapper.PAY_CHANNEL_SMS, IAPWrapper.PAY_MODE_SMS);
            assertTrue(route[0], logs("CarrierBillingAdapter").get(0).startsWith(route[1] + " buyItem"));
        }
        ShadowLog.clear();
        // The 360 channel is chosen regardless of the subscriber id, and AliPay mode shows up in
        // the logged pay mode.
        IAPWrapper.buyItem("CYLEDOR_REBORN", IAPWrapper.PAY_CHANNEL_360, IAPWrapper.PAY_MODE_ALIPAY);
        assertTrue(logs("CarrierBillingAdapter").get(0).startsWith("360 buyItem"));
        assertEquals("[preparePay payMode=AliPay goodsId=REVIVAL13 price=24.0 gold=13]", logs("PBInstance").toString());
    }

    @Test
    public void noAdapterTellsThePlayer() {
        setImsi("460111");
        // A subscriber id that matches no carrier and a missing subscriber id both end in the
        // activity's no-channel toast, with nothing prepared and no adapter called.
        IAPWrapper.buyItem("CYLEDOR_BUYSERA2", IAPWrapper.PAY_CHANNEL_SMS, IAPWrapper.PAY_MODE_SMS);
        assertEquals("No payment channel is available", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        setImsi(null);
        IAPWrapper.buyItem("CYLEDOR_BUYSERA2", IAPWrapper.PAY_CHANNEL_SMS, IAPWrapper.PAY_MODE_SMS);
        assertEquals("No payment channel is available", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("CarrierBillingAdapter").isEmpty());
        assertTrue(logs("PBInstance").isEmpty());
    }

    @Test
    public void eachResultReachesThePlayer() {
        IAPWrapper.buyItemResult(IAPWrapper.BuyResult.RQF_PAY_SUCCEED, "CYLEDOR_BUYSERA3", "1");
        assertEquals("item buy success", ShadowToast.getTextOfLatestToast());
        String confirm = logs("PBInstance").get(0);
        // Only a success is confirmed to PBInstance, here with an empty billing number; the other
        // three results only change the toast text.
        assertTrue(confirm, confirm.startsWith("confirmPay ") && confirm.endsWith(" goodsId=COIN3300 price=60.0 gold=3300 billingNo="));
        IAPWrapper.buyItemResult(IAPWrapper.BuyResult.RQF_PAY_FAILED, "CYLEDOR_BUYSERA3", "1");
        assertEquals("item buy fail", ShadowToast.getTextOfLatestToast());
        IAPWrapper.buyItemResult(IAPWrapper.BuyResult.RQF_PAY_CANCLE, "CYLEDOR_BUYSERA3", "1");
        assertEquals("item buy cancel", ShadowToast.getTextOfLatestToast());
        IAPWrapper.buyItemResult(IAPWrapper.BuyResult.RQF_PAY_KEEP, "CYLEDOR_BUYSERA3", "1");
        assertEquals("item keep pay", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logs("PBInstance").size());
    }

    @Test
    public void gameBreakBoughtOnceIsGrantedAgainWithoutPaying() {
        // External storage is reported as mounted for the whole sequence below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setImsi("460001");
        IAPWrapper.buyItem("CYLEDOR_GAMEBREAK", IAPWrapper.PAY_CHANNEL_SMS, IAPWrapper.PAY_MODE_SMS);
        assertEquals("item buy fail", ShadowToast.getTextOfLatestToast());
        // A failed payment leaves no record; readFileData returns an empty string for a missing
        // file.
        assertEquals("", activity.readFileData("data0.dat"));

        CarrierBillingAdapter.setAnswer(IAPWrapper.BuyResult.RQF_PAY_SUCCEED);
        IAPWrapper.buyItem("CYLEDOR_GAMEBREAK", IAPWrapper.PAY_CHANNEL_SMS, IAPWrapper.PAY_MODE_SMS);
        assertEquals("item buy success", ShadowToast.getTextOfLatestToast());
        // A successful payment stores a 32-character key in the app's private data0.dat.
        assertEquals(32, activity.readFileData("data0.dat").length());

        CarrierBillingAdapter.setAnswer(IAPWrapper.BuyResult.RQF_PAY_FAILED);
        ShadowLog.clear();
        ShadowToast.reset();
        IAPWrapper.buyItem("CYLEDOR_GAMEBREAK", IAPWrapper.PAY_CHANNEL_SMS, IAPWrapper.PAY_MODE_SMS);
        // With the key present, the item is granted while the failed answer is still set, and no
        // adapter is asked.
        assertEquals("item buy success", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("CarrierBillingAdapter").isEmpty());

        // a key that does not match this device is not honoured
        activity.writeFileData("data0.dat", "0123456789abcdef0123456789abcdef");
        // A key of the right length is not enough: it must match this device, so here the purchase
        // falls back to the failing payment.
        IAPWrapper.buyItem("CYLEDOR_GAMEBREAK", IAPWrapper.PAY_CHANNEL_SMS, IAPWrapper.PAY_MODE_SMS);
        assertEquals("item buy fail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsFlagFollowsTheImsi() {
        setImsi("460071");
        assertEquals("CM", IAPWrapper.getSMSFlag());
        setImsi("460011");
        assertEquals("CU", IAPWrapper.getSMSFlag());
        setImsi("460031");
        assertEquals("DX", IAPWrapper.getSMSFlag());
        setImsi("310260");
        // An unknown carrier gives null while a missing subscriber id gives an empty string, so
        // callers must tell the two apart.
        assertNull(IAPWrapper.getSMSFlag());
        setImsi(null);
        assertEquals("", IAPWrapper.getSMSFlag());
    }

    @Test
    public void exitAndMusicGoThroughTheCurrentAdapter() {
        assertTrue(IAPWrapper.checkBGMusic());
        assertFalse(activity.isFinishing());
        // Exit reaches the game activity and finishes it.
        IAPWrapper.exit();
        assertTrue(activity.isFinishing());
    }
}
