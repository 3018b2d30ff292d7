// Stand-in for the mobile ads SDK internals: the parcel of video options.
package com.google.android.gms.internal;

public class VideoOptionsParcel {

    public final boolean a;
    public final boolean b;

    public VideoOptionsParcel(boolean a, boolean b) {
        this.a = a;
        this.b = b;
    }
}
