// Stand-in for the mobile ads SDK: the banner ad view.
package com.google.android.gms.ads;

public class AdView {

    /** Resumes the ad: there is none here to resume. */
    public void resume() {
    }
}
