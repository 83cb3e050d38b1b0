/*
 * Tests the install report sent when the game first starts. A local InstallServer receives the
 * request because the HTTP proxy properties point at its port. The properties are set before each
 * test and cleared after it, so later tests do not route through a stopped port. The first test
 * checks the query string, including the at value rebuilt from the app id, the device id and rnd,
 * and that a second start sends nothing. The second test checks that an offline start sends
 * nothing and stores no marker.
 */
package com.cyledor.punchbox.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;

import com.Callalin.DunfightENGF.ItarosActivity;
import com.cyledor.punchbox.server.InstallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PunchBoxCoreTest {
    private InstallServer server;

    @Before
    public void startInstallServer() throws Exception {
        server = new InstallServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopInstallServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private String startGame(long waitMillis) throws Exception {
        Robolectric.buildActivity(ItarosActivity.class).setup();
        // takeRequest returns null when nothing arrives within waitMillis, and the tests that
        // expect no report rely on this.
        String request = server.takeRequest(waitMillis);
        // Idling the main looper lets any work posted back to the main thread finish before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    private static Map<String, String> query(String request) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // Every pair must contain '=', or substring(0, -1) throws.
        for (String pair : request.substring(request.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static String shifted(String s, int by) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each character moves by the offset; for example, "lal" shifted by 1 becomes "mbm".
            chars[i] += by;
        }
        return new String(chars);
    }

    @Test
    public void firstStartReportsTheInstallOnce() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.5);
        fix.setLatitude(39.75);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ShadowBuild.setModel("Pixel 7 Pro");

        String request = startGame(5000);
        assertNotNull(request);
        assertTrue(request, request.startsWith("http://install.example/inst/?v=3&"));
        Map<String, String> params = query(request);
        assertEquals(ItarosActivity.APP_ID, params.get("app"));
        assertEquals("2.0B2012082402", params.get("sdk"));
        // Longitude comes first: 116.5,39.75.
        assertEquals("116.5,39.75", params.get("gps"));
        assertEquals("Pixel 7 Pro", params.get("os"));
        String ckid = params.get("ckid");
        // The ckid needs at least six characters because the phrase below uses characters 3 to 5
        // of it.
        assertTrue(ckid.length() >= 6);

        String rnd = params.get("rnd");
        // Takes the last three characters of rnd, or left-pads rnd from "j3u" when it is shorter;
        // for example, "7" becomes "j37".
        String suffix = rnd.length() > 3 ? rnd.substring(rnd.length() - 3) : "j3u".substring(0, 3 - rnd.length()) + rnd;
        String app = shifted(ItarosActivity.APP_ID.substring(3, 6), 1);
        String dev = shifted(ckid.substring(3, 6), 2);
        String num = shifted(suffix, 3);
        StringBuilder phrase = new StringBuilder();
        // Interleaves the three triples: app "mbm" with dev d0d1d2 and num n0n1n2 gives m d0 n0 b
        // d1 n1 m d2 n2.
        for (int i = 0; i < 3; i++) {
            phrase.append(app.charAt(i)).append(dev.charAt(i)).append(num.charAt(i));
        }
        assertEquals(phrase.toString(), new String(Base64.decode(params.get("at"), 0)));

        // the marker is kept: a second start sends nothing
        assertNull(startGame(1000));
    }

    @Test
    public void withoutNetworkNothingIsSentOrMarked() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(startGame(1000));
        // No marker is stored under statistics_app_id when the report could not be sent.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("PB_Prefrences", 0).getString("statistics_app_id", null));
    }
}
