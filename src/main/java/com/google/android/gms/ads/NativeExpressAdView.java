package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.axp;

/**
 * 带视频控制器和视频选项的广告视图。
 */
@axp
public final class NativeExpressAdView
        extends e {
    /**
     * The 1 passed to the superclass is fixed for every instance; its meaning lives in e.
     */
    public NativeExpressAdView(final Context context) {
        super(context, 1);
    }

    /**
     * 获取视频控制器。
     *
     * @return 视频控制器。
     */
    public final i getVideoController() {
        // Each accessor delegates to this.a, so this class keeps no video state itself.
        return this.a.k();
    }

    /**
     * 返回视频选项。
     *
     * @return 视频选项。
     */
    public final j getVideoOptions() {
        return this.a.m();
    }

    /**
     * 为广告指定要使用的视频选项。
     *
     * @param videoOptions 要设置的视频选项。
     */
    public final void setVideoOptions(final j videoOptions) {
        this.a.a(videoOptions);
    }
}
