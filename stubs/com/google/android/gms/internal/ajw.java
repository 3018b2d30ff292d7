// Stand-in for the mobile ads SDK internals: video lifecycle callbacks wrapped for the remote side.
package com.google.android.gms.internal;

import com.google.android.gms.ads.i;

public class ajw {

    public ajw(i.a callbacks) {
    }
}
