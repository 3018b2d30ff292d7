package com.google.android.gms.ads.b;

import com.google.android.gms.ads.j;
import com.google.android.gms.internal.axp;

/**
 * 广告选项，由 {@link a} 构建。
 */
@axp
public final class d {
    private final boolean a;
    private final int     b;
    private final boolean c;
    private final int     d;
    private final j       e;

    private d(final a builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        // The fields are crossed over: d() returns the builder's e, and e() returns the builder's
        // d (the video options).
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

    public final j e() {
        return this.e;
    }

    /**
     * {@link d} 的构建器。
     */
    public static final class a {
        /**
         * With no value set, the video options stay null and e() returns null.
         */
        private j       d;
        private boolean a = false;
        /**
         * The defaults are: a false, b -1, c false, e 1.
         */
        private int     b = -1;
        private boolean c = false;
        private int     e = 1;

        public final a a(final int value) {
            this.b = value;
            return this;
        }

        public final a a(final j videoOptions) {
            this.d = videoOptions;
            return this;
        }

        public final a a(final boolean value) {
            this.a = value;
            return this;
        }

        /**
         * 构建选项对象。
         *
         * @return 选项对象。
         */
        public final d a() {
            // Each call builds a new snapshot, so the builder can be changed and reused
            // afterwards.
            return new d(this);
        }

        public final a b(final int value) {
            this.e = value;
            return this;
        }

        public final a b(final boolean value) {
            this.c = value;
            return this;
        }
    }
}
