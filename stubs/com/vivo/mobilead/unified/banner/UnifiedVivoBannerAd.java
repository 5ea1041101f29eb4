package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * Stand-in for the vivo ad SDK's banner ad: loads a blue placeholder view.
 */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final UnifiedVivoBannerAdListener listener;

    /**
     * params is ignored here, so the position id and refresh interval change nothing, unlike the
     * vivo SDK, which builds its request from them.
     */
    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        VivoNativeExpressView.load(activity, Color.rgb(21, 101, 192), new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView view) {
                listener.onAdReady(view);
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }

            @Override
            public void onAdClick(VivoNativeExpressView view) {
                listener.onAdClick();
            }

            @Override
            public void onAdShow(VivoNativeExpressView view) {
                listener.onAdShow();
            }

            @Override
            public void onAdClose(VivoNativeExpressView view) {
                listener.onAdClose();
            }
        });
    }
}
