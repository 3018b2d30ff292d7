// Stand-in for the in-app billing client: there is no store here. It answers unpaid: no product is
// purchased unless a test marks it paid through setPaidForTesting.
package com.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class c {

    /** The error code reported for a purchase that did not go through. */
    public static final int PURCHASE_FAILED = 1;

    private static final Set<String> paidProducts = new HashSet<>();

    private final b handler;
    private boolean released;

    /**
     * The key is neither decoded nor checked. The handler hears b() once the caller has returned,
     * posted on the main looper.
     */
    public c(Context context, String key, b handler) {
        this.handler = handler;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    c.this.handler.b();
                }
            }
        });
    }

    /** Only tests call this. */
    public static void setPaidForTesting(String productId, boolean paid) {
        if (paid) {
            paidProducts.add(productId);
        } else {
            paidProducts.remove(productId);
        }
    }

    /** Loads the owned purchases: here they are always at hand. */
    public boolean e() {
        return true;
    }

    public boolean a(String productId) {
        return paidProducts.contains(productId);
    }

    /** Starts a purchase: a paid product is reported purchased, any other one fails. */
    public void a(Activity activity, String productId) {
        if (a(productId)) {
            handler.a(productId, new h());
        } else {
            handler.a(PURCHASE_FAILED, new IllegalStateException(productId + " was not purchased"));
        }
    }

    /** This client starts no activity, so no result is its own. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void c() {
        released = true;
    }

    /** What the billing client tells the activity. */
    public interface b {
        void a(int errorCode, Throwable error);

        void a(String productId, h details);

        void b();

        void b_();
    }
}
