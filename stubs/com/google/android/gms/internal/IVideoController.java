// Stand-in for the mobile ads SDK internals: the remote video controller, which the SDK hands in.
package com.google.android.gms.internal;

import android.os.RemoteException;

public interface IVideoController {
    void setVideoLifecycleCallbacks(VideoLifecycleCallbacksWrapper callbacks) throws RemoteException;
}
