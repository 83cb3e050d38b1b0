/*
 * Tests of the pay helpers' signing, token and device-id code. Each expected value is recomputed
 * independently with MessageDigest and Base64 and compared with what Utils returns.
 */
package com.cyledor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private static String hex(String algorithm, String s, int digits) throws Exception {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(s.getBytes("UTF-8"));
        // Formats the digest as unsigned hex, zero-padded to the given width (32 for MD5, 40 for
        // SHA-1), so a leading zero byte keeps its digits.
        return String.format("%0" + digits + "x", new BigInteger(1, digest));
    }

    @Test
    public void payDataIsSignedAndSwapped() throws Exception {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("product", "coin");
        info.put("app_key", "k1");
        info.put("amount", "600");
        String encoded = Utils.get_JsonData(info, "s3cr3t");

        // Applying ckEncode to the output gives plain Base64 of the JSON, which differs from what
        // get_JsonData returned.
        String plain = Utils.ckEncode(encoded);
        assertNotEquals(plain, encoded);
        JSONObject json = new JSONObject(new String(java.util.Base64.getDecoder().decode(plain), "UTF-8"));
        // The sign is MD5 of the values joined in key order (amount, app_key, product, giving
        // 600k1coin), hashed again with MD5 after appending the secret.
        String sign = hex("MD5", hex("MD5", "600k1coin", 32) + "s3cr3t", 32);
        assertEquals(sign, json.getString("sign"));
        assertEquals("coin", json.getString("product"));
        // Four keys: the three given plus sign.
        assertEquals(4, json.length());
    }

    @Test
    public void tokenCarriesAppKeySessionAndTime() throws Exception {
        // The token decodes to appKey.hash.seconds, where the hash is the first 16 hex digits of
        // MD5 of seconds, key and secret.
        String[] parts = new String(java.util.Base64.getDecoder().decode(Utils.getToken("key7", "sec9")), "UTF-8").split("\\.");
        assertEquals("key7", parts[0]);
        assertEquals(hex("MD5", parts[2] + "key7" + "sec9", 32).substring(0, 16), parts[1]);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000L - Long.parseLong(parts[2])) < 60);
    }

    @Test
    public void ckidFallsBackInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fallback order is SHA-1 of ANDROID_ID, then the build model, then the Wi-Fi MAC
        // address.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals(hex("SHA-1", "a1b2c3", 40), Utils.getCkid(app));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        ShadowBuild.setModel("Phone X");
        assertEquals("Phone X", Utils.getCkid(app));

        ShadowBuild.setModel("");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        assertEquals(wifi.getConnectionInfo().getMacAddress(), Utils.getCkid(app));

        WifiInfo noMac = wifi.getConnectionInfo();
        shadowOf(noMac).setMacAddress("");
        shadowOf(wifi).setConnectionInfo(noMac);
        // With all three empty, an id of EMULATOR plus 32 characters from 0-9 and a-t is made, and
        // a second call returns the same id.
        String emulatorId = Utils.getCkid(app);
        assertTrue(emulatorId, emulatorId.matches("EMULATOR[0-9a-t]{32}"));
        assertEquals(emulatorId, Utils.getCkid(app));
    }
}
