/*
 * Holds two booleans copied once from a VideoOptionsParcel when constructed; they cannot change
 * afterwards and are read back through a() and b().
 */
package com.google.android.gms.ads;

import com.google.android.gms.internal.VideoOptionsParcel;
import com.google.android.gms.internal.axp;

@axp
public final class VideoOptions {
    private final boolean a;
    private final boolean b;

    public VideoOptions(final VideoOptionsParcel parcel) {
        this.a = parcel.a;
        this.b = parcel.b;
    }

    public final boolean a() {
        return this.a;
    }

    public final boolean b() {
        return this.b;
    }
}
