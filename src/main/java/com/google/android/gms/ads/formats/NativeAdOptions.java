/*
 * Immutable option set put together through the nested Builder: callers chain setters on a
 * Builder, then build() copies the builder's current values into a new NativeAdOptions whose
 * fields cannot change. Anything left unset keeps the builder's default: false for both booleans,
 * -1 for b(), 1 for d(), and null for the video options.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.internal.axp;

/**
 * 广告选项，由 {@link Builder} 构建。
 */
@axp
public final class NativeAdOptions {
    private final boolean a;
    private final int     b;
    private final boolean c;
    private final int     d;
    private final VideoOptions e;

    private NativeAdOptions(final Builder builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        // The fields are crossed over: d() returns the builder's e, and getVideoOptions() returns
        // the builder's d.
        this.d = builder.e;
        this.e = builder.d;
    }

    public final boolean a() {
        return this.a;
    }

    public final int b() {
        return this.b;
    }

    public final boolean c() {
        return this.c;
    }

    public final int d() {
        return this.d;
    }

    public final VideoOptions getVideoOptions() {
        return this.e;
    }

    /**
     * {@link NativeAdOptions} 的构建器。
     */
    public static final class Builder {
        /**
         * With no value set, the video options stay null and getVideoOptions() returns null.
         */
        private VideoOptions d;
        private boolean a = false;
        /**
         * b() returns -1 when Builder.a(int) is never called.
         */
        private int     b = -1;
        private boolean c = false;
        private int     e = 1;

        /**
         * The overloads a(int) and a(boolean) set different fields: this one feeds b(), while
         * a(boolean) feeds a(); likewise b(int) feeds d() and b(boolean) feeds c().
         */
        public final Builder a(final int value) {
            this.b = value;
            return this;
        }

        public final Builder setVideoOptions(final VideoOptions videoOptions) {
            this.d = videoOptions;
            return this;
        }

        public final Builder a(final boolean value) {
            this.a = value;
            return this;
        }

        /**
         * 构建选项对象。
         *
         * @return 选项对象。
         */
        public final NativeAdOptions build() {
            // Each call takes a snapshot of the builder, so setters called after build() leave
            // objects built earlier unchanged, and one builder can produce several instances.
            return new NativeAdOptions(this);
        }

        public final Builder b(final int value) {
            this.e = value;
            return this;
        }

        public final Builder b(final boolean value) {
            this.c = value;
            return this;
        }
    }
}
