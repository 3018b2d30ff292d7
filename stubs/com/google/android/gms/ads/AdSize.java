// Stand-in for the mobile ads SDK: the size of an ad in dp.
package com.google.android.gms.ads;

public final class AdSize {

    public AdSize(int width, int height) {
    }
}
