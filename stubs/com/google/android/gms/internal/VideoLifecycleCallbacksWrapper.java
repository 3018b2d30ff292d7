// Stand-in for the mobile ads SDK internals: video lifecycle callbacks wrapped for the remote side.
package com.google.android.gms.internal;

import com.google.android.gms.ads.VideoController;

public class VideoLifecycleCallbacksWrapper {

    public VideoLifecycleCallbacksWrapper(VideoController.VideoLifecycleCallbacks callbacks) {
    }
}
