/*
 * Loads a vivo native express ad and shows it centred over the activity as an interstitial,
 * telling the Cocos JavaScript layer when one is ready and when it closes. setActivity must run
 * first; initInterstial then builds the parameters and listener and starts the first load. The
 * single adView field holds the ready ad. onAdReady sets it, showInterstial adds it to the
 * content, and on close removeInterstial detaches and clears it before initAd loads the next one.
 * While the ad shows, the banner held in ADManager._banner is hidden, and it is shown again on
 * close.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ADInterstialManager  {
    private static Activity _activity = null;

    private FrameLayout.LayoutParams __layoutParams;

    private String TAG = "inter_ads";

    private AdParams adParams = null;
    private UnifiedVivoNativeExpressAd nativeExpressAd = null;
    private UnifiedVivoNativeExpressAdListener expressAdListener = null;
    private VivoNativeExpressView adView = null;

    public void setActivity(Activity activity) {
        _activity = activity;

        __layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        __layoutParams.gravity = Gravity.CENTER;
    }

    public void initInterstial() {
        Log.i(TAG, "initInterstial");
        AdParams.Builder builder = new AdParams.Builder("YOUR_INTERSTITIAL_POSITION_ID");
        builder.setVideoPolicy(0);
        adParams = builder.build();
        expressAdListener = new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView view) {
                Log.i(TAG, "onAdReady");
                // 广告请求成功，展示view传递的是广告的渲染完成回调时返回的值
                adView = view;
                onInterstitialSuccess();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                // 广告请求失败的错误码和错误信息,error.getCode()获取错误码 error.getMsg()获取错误信息
                Log.i(TAG, "onAdFailed : " + error.getCode() + "msg = " + error.getMsg());

                // A failed request tries initAd again after 8000 ms on a one-shot timer.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        initAd();
                    }
                }, 8000);
            }

            @Override
            public void onAdClick(VivoNativeExpressView view) {
                Log.i(TAG, "onAdClick");
            }

            @Override
            public void onAdShow(VivoNativeExpressView view) {
                ADManager._banner.hide();

                Log.i(TAG, "onAdShow");
            }

            // removeInterstial has to run before initAd, because initAd returns early while adView
            // is still set, and then no new ad would load.
            @Override
            public void onAdClose(VivoNativeExpressView view) {

                ADManager._banner.show();

                Log.i(TAG, "onAdClose");

                onInterstitialCloseComplete();
                removeInterstial();
                initAd();
            }
        };

        initAd();
    }

    /**
     * Loads only when no ready ad is held, so a reload requested while one is waiting to be shown
     * is skipped.
     */
    public void initAd(){
        // 广告view不为空,代表存在
        if (adView != null){
            return;
        }
        Log.i(TAG, "initAd");
        nativeExpressAd = new UnifiedVivoNativeExpressAd(_activity, adParams, expressAdListener);
        // 加载广告
        nativeExpressAd.loadAd();
    }

    /**
     * Converts density-independent pixels to pixels with the activity's display metrics and
     * truncates the result; at density 1.5, 10.5 dp gives 15.75 and so 15. It needs setActivity to
     * have run.
     */
    public static int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, _activity.getResources().getDisplayMetrics());
    }

    public void showInterstial() {
        // Without a ready ad, or while it already shows, this does nothing.
        if (null == adView || adView.getParent() != null) {
            return;
        }
        _activity.addContentView(adView, __layoutParams);
    }

    /**
     * Detaching and clearing adView lets the next initAd call load a new ad.
     */
    public void removeInterstial(){
        if (adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            parent.removeView(adView);
            adView = null;
        }
    }

    public static void onInterstitialCloseComplete() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc[\"SDKManager\"].onInterstitialCloseComplete()");
            }
        });
    }
    public static void onInterstitialSuccess() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc[\"SDKManager\"].onInterstitialSuccess()");
            }
        });
    }
}
