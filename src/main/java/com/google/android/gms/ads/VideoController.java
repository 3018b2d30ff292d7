package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.AdLog;
import com.google.android.gms.internal.IVideoController;
import com.google.android.gms.internal.VideoLifecycleCallbacksWrapper;
import com.google.android.gms.internal.axp;

/**
 * 视频控制器，将视频生命周期回调转交给远程控制器。
 */
@axp
public final class VideoController {
    /**
     * lock
     */
    private final Object lock = new Object();
    /**
     * 远程视频控制器
     */
    private IVideoController remoteController;
    /**
     * 用于接收视频生命周期事件提醒的回调。
     */
    private VideoLifecycleCallbacks callbacks;

    /**
     * Returns the remote controller if set.
     *
     * @return the remote controller or null.
     */
    public final IVideoController getRemoteController() {
        // Reads take the same lock as the setters, so a controller set on another thread is seen
        // here.
        synchronized (this.lock) {
            return this.remoteController;
        }
    }

    /**
     * Stores the callbacks and passes them on to the remote controller if one is set.
     *
     * @param callbacks the callbacks to receive video lifecycle events.
     */
    public final void setVideoLifecycleCallbacks(final VideoLifecycleCallbacks callbacks) {
        // Null is rejected before the lock is taken, so a failed check leaves the stored callbacks
        // unchanged.
        Preconditions.checkNotNull(callbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.lock) {
            // The callbacks are stored even when no remote controller exists yet, so they can be
            // replayed when one arrives.
            this.callbacks = callbacks;
            if (this.remoteController == null) {
                return;
            }
            try {
                // Each call wraps the callbacks in a new VideoLifecycleCallbacksWrapper, so every
                // remote controller set later gets its own wrapper around the same callbacks.
                this.remoteController.setVideoLifecycleCallbacks(new VideoLifecycleCallbacksWrapper(callbacks));
            } catch (final RemoteException e) {
                // A failed remote call is only logged. The callbacks stay stored and the caller
                // sees no error.
                AdLog.e("Unable to call setVideoLifecycleCallbacks on video controller.", e);
            }
        }
    }

    /**
     * Sets the remote controller and hands it any callbacks stored earlier.
     *
     * @param controller a remote controller this instance proxies to.
     */
    public final void setRemoteController(final IVideoController controller) {
        // Java monitors are reentrant, so the nested call to setVideoLifecycleCallbacks can take this lock again
        // while it is held.
        synchronized (this.lock) {
            // Passing null clears the controller; the replay below then stops at the null check,
            // and the stored callbacks stay for the next controller.
            this.remoteController = controller;
            // The stored callbacks are replayed here, so the order of the two setters does not
            // matter.
            if (this.callbacks != null) {
                // The stored callbacks are never null here, so the precondition check in the
                // nested call cannot throw.
                this.setVideoLifecycleCallbacks(this.callbacks);
            }
        }
    }

    /**
     * Callbacks for video lifecycle events.
     */
    public static class VideoLifecycleCallbacks {
        /**
         * Every callback has an empty body, so a subclass overrides only the events it wants.
         */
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
