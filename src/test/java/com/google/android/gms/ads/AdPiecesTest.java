/*
 * Checks the ad classes' video and native-ad option plumbing under Robolectric. An ad view keeps
 * the VideoOptions given to it and hands out a VideoController. The controller passes lifecycle
 * callbacks to a remote IVideoController, both when the remote is attached and on each later set.
 * NativeAdOptions.Builder maps four setters and video options onto a built object, and build
 * copies the builder's state at that moment.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.internal.IVideoController;
import com.google.android.gms.internal.VideoLifecycleCallbacksWrapper;
import com.google.android.gms.internal.VideoOptionsParcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AdPiecesTest {

    @Test
    public void adViewKeepsItsVideoOptionsAndItsControllerHandsCallbacksOn() {
        NativeExpressAdView view = new NativeExpressAdView(RuntimeEnvironment.getApplication());
        VideoOptions options = new VideoOptions(new VideoOptionsParcel(true, false));
        view.setVideoOptions(options);
        // The view returns the same options object it was given.
        assertSame(options, view.getVideoOptions());
        // a() and b() read back the parcel's first and second flags, here true and false.
        assertTrue(options.a());
        assertFalse(options.b());

        VideoController controller = view.getVideoController();
        // These callbacks are set while no remote controller exists yet.
        controller.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks());
        final List<VideoLifecycleCallbacksWrapper> received = new ArrayList<>();
        // This remote only records each wrapper it receives.
        IVideoController remote = new IVideoController() {
            @Override
            public void setVideoLifecycleCallbacks(VideoLifecycleCallbacksWrapper callbacks) {
                received.add(callbacks);
            }
        };
        controller.setRemoteController(remote);
        assertSame(remote, controller.getRemoteController());
        // Attaching the remote forwards the callbacks set earlier, with no further call needed.
        assertEquals(1, received.size());
        controller.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks());
        // Each later set is forwarded again, so the count reaches two.
        assertEquals(2, received.size());

        controller.setRemoteController(new IVideoController() {
            @Override
            public void setVideoLifecycleCallbacks(VideoLifecycleCallbacksWrapper callbacks) throws RemoteException {
                throw new RemoteException();
            }
        });
        try {
            // A remote that throws RemoteException is in place, yet null still ends in a
            // NullPointerException with this exact message.
            controller.setVideoLifecycleCallbacks(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("VideoLifecycleCallbacks may not be null.", e.getMessage());
        }
    }

    @Test
    public void nativeAdOptionsBuilderTakesEachValueIntoAFreshSnapshot() {
        NativeAdOptions.Builder builder = new NativeAdOptions.Builder();
        // Built before any setter runs, so it holds the defaults checked below.
        NativeAdOptions defaults = builder.build();
        VideoOptions options = new VideoOptions(new VideoOptionsParcel(false, true));
        // The setters map like this: a(true) to a(), a(2) to b(), b(true) to c(), and b(3) to d().
        NativeAdOptions built = builder.a(true).a(2).b(true).b(3).setVideoOptions(options).build();

        // These defaults are unchanged after the builder was changed, so build did not share the
        // builder's state.
        assertFalse(defaults.a());
        assertEquals(-1, defaults.b());
        assertFalse(defaults.c());
        assertEquals(1, defaults.d());
        assertNull(defaults.getVideoOptions());
        assertTrue(built.a());
        assertEquals(2, built.b());
        assertTrue(built.c());
        assertEquals(3, built.d());
        assertSame(options, built.getVideoOptions());
    }
}
