package com.cyledor.punchbox.sdk;

import android.content.Context;

import com.common.utilities.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One install report: a GET of the install URL, sent in the background.
 */
public class InstallRequest {
    private static final String TAG = "InstallRequest";
    private final String url;
    private final boolean networkOn;

    public InstallRequest(Context context, String url, boolean networkOn) {
        this.url = url;
        this.networkOn = networkOn;
    }

    /**
     * Runs performRequest on a background thread.
     */
    public void start() {
        new RequestAsyncTask().execute(this);
    }

    /**
     * Sends the GET when the network is on and logs the answer's status.
     */
    public void performRequest() {
        if (!networkOn) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            LogUtils.debug(TAG, "install request " + url + " answered " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            LogUtils.error(TAG, "install request " + url + " failed: " + e);
        }
    }
}
