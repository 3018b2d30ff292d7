package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.ads.b.d;
import com.google.android.gms.internal.aiy;
import com.google.android.gms.internal.ajw;
import com.google.android.gms.internal.ajx;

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
        j options = new j(new ajx(true, false));
        view.setVideoOptions(options);
        assertSame(options, view.getVideoOptions());
        assertTrue(options.a());
        assertFalse(options.b());

        i controller = view.getVideoController();
        controller.a(new i.a());
        final List<ajw> received = new ArrayList<>();
        aiy remote = new aiy() {
            @Override
            public void a(ajw callbacks) {
                received.add(callbacks);
            }
        };
        controller.a(remote);
        assertSame(remote, controller.a());
        assertEquals(1, received.size());
        controller.a(new i.a());
        assertEquals(2, received.size());

        controller.a(new aiy() {
            @Override
            public void a(ajw callbacks) throws RemoteException {
                throw new RemoteException();
            }
        });
        try {
            controller.a((i.a) null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("VideoLifecycleCallbacks may not be null.", e.getMessage());
        }
    }

    @Test
    public void nativeAdOptionsBuilderTakesEachValueIntoAFreshSnapshot() {
        d.a builder = new d.a();
        d defaults = builder.a();
        j options = new j(new ajx(false, true));
        d built = builder.a(true).a(2).b(true).b(3).a(options).a();

        assertFalse(defaults.a());
        assertEquals(-1, defaults.b());
        assertFalse(defaults.c());
        assertEquals(1, defaults.d());
        assertNull(defaults.e());
        assertTrue(built.a());
        assertEquals(2, built.b());
        assertTrue(built.c());
        assertEquals(3, built.d());
        assertSame(options, built.e());
    }
}
