package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK's ad view, used for the banner's view too: a solid-colour placeholder
 * with a "Close" button. A click on it calls onAdClick, the button calls onAdClose, and attaching it
 * to the window calls onAdShow.
 */
public class VivoNativeExpressView extends FrameLayout {
    private final UnifiedVivoNativeExpressAdListener listener;

    private VivoNativeExpressView(Context context, int color, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(color);
        setMinimumWidth(600);
        setMinimumHeight(300);
        setOnClickListener(v -> listener.onAdClick(this));
        Button close = new Button(context);
        close.setText("Close");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.WHITE);
        close.setOnClickListener(v -> listener.onAdClose(this));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onAdShow(this);
    }

    /**
     * Answers a load later on the main thread, never inside the call: with an ad of the given colour,
     * or, when the system property vivo.ad.fill is "false", with an error.
     */
    public static void load(Context context, int color, UnifiedVivoNativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The property is read when the posted task runs, not when load is called; the vivo
            // SDK decides fill from its ad service's answer instead.
            if ("false".equals(System.getProperty("vivo.ad.fill"))) {
                listener.onAdFailed(new VivoAdError(40218, "no ad fill"));
            } else {
                listener.onAdReady(new VivoNativeExpressView(context, color, listener));
            }
        });
    }
}
