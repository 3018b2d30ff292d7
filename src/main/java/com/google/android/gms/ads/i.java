package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.common.internal.ad;
import com.google.android.gms.internal.aiy;
import com.google.android.gms.internal.ajw;
import com.google.android.gms.internal.axp;
import com.google.android.gms.internal.jx;

/**
 * 视频控制器，将视频生命周期回调转交给远程控制器。
 */
@axp
public final class i {
    /**
     * lock
     */
    private final Object a = new Object();
    /**
     * 远程视频控制器
     */
    private aiy          b;
    /**
     * 用于接收视频生命周期事件提醒的回调。
     */
    private a            c;

    /**
     * Returns the remote controller if set.
     *
     * @return the remote controller or null.
     */
    public final aiy a() {
        // Reads take the same lock as the setters, so a controller set on another thread is seen
        // here.
        synchronized (this.a) {
            return this.b;
        }
    }

    /**
     * Stores the callbacks and passes them on to the remote controller if one is set.
     *
     * @param callbacks the callbacks to receive video lifecycle events.
     */
    public final void a(final a callbacks) {
        // Null is rejected before the lock is taken, so a failed check leaves the stored callbacks
        // unchanged.
        ad.a(callbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.a) {
            // The callbacks are stored even when no remote controller exists yet, so they can be
            // replayed when one arrives.
            this.c = callbacks;
            if (this.b == null) {
                return;
            }
            try {
                this.b.a(new ajw(callbacks));
            } catch (final RemoteException e) {
                // A failed remote call is only logged. The callbacks stay stored and the caller
                // sees no error.
                jx.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
            }
        }
    }

    /**
     * Sets the remote controller and hands it any callbacks stored earlier.
     *
     * @param controller a remote controller this instance proxies to.
     */
    public final void a(final aiy controller) {
        // Java monitors are reentrant, so the nested call to a(callbacks) can take this lock again
        // while it is held.
        synchronized (this.a) {
            this.b = controller;
            // The stored callbacks are replayed here, so the order of the two setters does not
            // matter.
            if (this.c != null) {
                this.a(this.c);
            }
        }
    }

    /**
     * Callbacks for video lifecycle events.
     */
    public static class a {
        public void a() {
        }

        public void a(final boolean z) {
        }

        public void b() {
        }

        public void c() {
        }

        public void d() {
        }
    }
}
