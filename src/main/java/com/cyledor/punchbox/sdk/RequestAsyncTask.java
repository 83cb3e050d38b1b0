/*
 * Runs the first InstallRequest passed to execute on AsyncTask's background thread by calling its
 * performRequest. Further arguments are ignored, and the result is always null.
 */
package com.cyledor.punchbox.sdk;

import android.os.AsyncTask;

/**
 * Runs an install request in the background.
 */
public final class RequestAsyncTask extends AsyncTask {

    /**
     * Needs at least one element; an empty array throws ArrayIndexOutOfBoundsException at
     * requests[0].
     */
    private static String runRequests(InstallRequest... requests) {

        if (requests == null || requests[0] == null) {
            return null;
        } else {
            requests[0].performRequest();
            return null;
        }

    }

    @Override
    protected final Object doInBackground(Object... requests) {

        // The first argument must be an InstallRequest, or the cast throws ClassCastException.
        if (requests == null || requests[0] == null) {
            return null;
        } else {
            ((InstallRequest)requests[0]).performRequest();
            return null;
        }
    }

}
