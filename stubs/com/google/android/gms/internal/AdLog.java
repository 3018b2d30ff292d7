// Stand-in for the mobile ads SDK internals: its logger.
package com.google.android.gms.internal;

import android.util.Log;

public class AdLog {

    public static void e(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
