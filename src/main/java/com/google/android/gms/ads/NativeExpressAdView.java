package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.axp;

/**
 * 带视频控制器和视频选项的广告视图。
 */
@axp
public final class NativeExpressAdView
        extends BaseAdView {
    /**
     * The 1 passed to the superclass is fixed for every instance; its meaning lives in BaseAdView.
     */
    public NativeExpressAdView(final Context context) {
        super(context, 1);
    }

    /**
     * 获取视频控制器。
     *
     * @return 视频控制器。
     */
    public final VideoController getVideoController() {
        // Each accessor delegates to this.delegate, so this class keeps no video state itself.
        return this.delegate.getVideoController();
    }

    /**
     * 返回视频选项。
     *
     * @return 视频选项。
     */
    public final VideoOptions getVideoOptions() {
        return this.delegate.getVideoOptions();
    }

    /**
     * 为广告指定要使用的视频选项。
     *
     * @param videoOptions 要设置的视频选项。
     */
    public final void setVideoOptions(final VideoOptions videoOptions) {
        // Options go to the delegate as passed, null included; nothing is checked or cached here,
        // so getVideoOptions reports whatever the delegate holds.
        this.delegate.setVideoOptions(videoOptions);
    }
}
