// Stand-in for the mobile ads SDK: the base of the ad views. There is no ad network here, so a
// load always tells the listener that no ad was filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {

    public static final int ERROR_CODE_NO_FILL = 3;

    protected final Delegate delegate = new Delegate();
    private AdListener adListener;

    public BaseAdView(Context context, int type) {
        super(context);
    }

    /** Size and unit matter only to an ad network, and there is none here. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** A load still pending then tells no one. */
    public void destroy() {
        adListener = null;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Holds the video controller and the video options of an ad view. */
    public static class Delegate {
        private final VideoController videoController = new VideoController();
        private VideoOptions videoOptions;

        public VideoController getVideoController() {
            return videoController;
        }

        public VideoOptions getVideoOptions() {
            return videoOptions;
        }

        public void setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
        }
    }
}
