/*
 * Places a vivo banner ad at the bottom centre of the activity's content and reports its events to
 * the Cocos JavaScript layer. setActivity must run first, since it stores the activity and
 * computes the size that initBanner, refreshBanner and onAdReady use. initBanner then builds the
 * request parameters and one listener and starts the first load, and refreshBanner creates and
 * loads a fresh ad object on each later reload. The static _is_visible flag keeps the visibility
 * the game last asked for, so setVisible can be called before any view exists. Each notification
 * to the game is queued with runOnGLThread and runs an SDKManager method through evalString.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ADBannerManager {
    /**
     * Static, so the activity and the requested visibility are shared by every instance of this
     * class.
     */
    private static Activity _activity = null;
    private static boolean _is_visible = false;
    private int __width;
    private int __height;
    private FrameLayout.LayoutParams __layoutParams;

    private String TAG = "banner_ads";

    private UnifiedVivoBannerAd mUnifiedVivoBannerAd = null;
    private View bannerView = null;
    private AdParams.Builder builder = null;
    private UnifiedVivoBannerAdListener listener = null;

    /**
     * In landscape the banner is the display width divided by 2.5, in portrait the full width, and
     * its height is always that width divided by 6.4. For example, a 2400 by 1080 display gives
     * 960 by 150, while 1080 by 2400 gives 1080 by 169 (168.75 rounded).
     */
    public void setActivity(Activity activity) {
        _activity = activity;

        Point point = new Point();
        _activity.getWindowManager().getDefaultDisplay().getSize(point);
        if (point.x > point.y){
            __width = Math.round(point.x / 2.5f);
        } else {
            __width = point.x;
        }
        __height = Math.round(__width / 6.4f);

        __layoutParams = new FrameLayout.LayoutParams(__width, __height);
        __layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
    }

    /**
     * The null check stops a second call from building another listener while an ad object exists;
     * once onAdClose clears the ad, the guard no longer applies.
     */
    public void initBanner() {
        if (mUnifiedVivoBannerAd != null) {
            Log.i(TAG, " mUnifiedVivoBannerAd != null");
            return;
        }
        Log.i(TAG, "initBanner");

        // vivo后台申请的广告id
        builder = new AdParams.Builder("YOUR_BANNER_POSITION_ID");
        // 设置广告刷新时间
        builder.setRefreshIntervalSeconds(30);
        listener = new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "banner onAdShow");
                onBannerSuccess();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                // 广告加载失败的错误码和错误信息,error.getCode()获取错误码 error.getMsg()获取错误信息
                Log.i(TAG, "error code = " + error.getCode() + ":::error msg = " + error.getMsg());
                // A failed load retries after 8000 ms on a new Timer, cancelled once it has fired.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        refreshBanner();
                    }
                }, 8000);
            }

            @Override
            public void onAdReady(View view) {
                Log.i(TAG, "banner onAdReady");
                if (view != null) {
                    // The view goes in at the size from setActivity. setVisible then applies the
                    // last requested state, so a banner that loads while hidden stays hidden. A banner
                    // still on screen is removed first, so only the new one stays.
                    if (bannerView != null) {
                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                    }
                    _activity.addContentView(view, __layoutParams);
                    bannerView = view;
                    setVisible(_is_visible);
                } else {
                    Log.i(TAG, "banner view = null");
                }
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "banner onAdClick");
            }

            // Clearing _is_visible means the reloaded banner arrives hidden, because onAdReady
            // reapplies this flag; the game has to call setVisible(true) to bring it back.
            @Override
            public void onAdClose() {
                Log.i(TAG, "banner onBannerClose");

                 //移除广告
                _is_visible = false;
                ViewGroup parent = (ViewGroup) bannerView.getParent();
                parent.removeView(bannerView);

                bannerView = null;
                mUnifiedVivoBannerAd = null;
                onBannerClose();

                refreshBanner();
            }
        };
        refreshBanner();
    }

    /**
     * Needs initBanner to have set builder and listener first; each call replaces
     * mUnifiedVivoBannerAd with a new ad that reports to the same listener.
     */
    public void refreshBanner() {
        Log.i(TAG, "refreshBanner");
        mUnifiedVivoBannerAd = new UnifiedVivoBannerAd(_activity, builder.build(), listener);
        mUnifiedVivoBannerAd.loadAd();
    }

    public int getBannerHeight() {
        return __height;
    }

    public int getBannerWidth() {
        return __width;
    }

    /**
     * Hides the view without touching _is_visible, so a later show can restore it; the game is
     * also told through hideBannerHeiDi.
     */
    public void hide() {
        if (null == bannerView) {
            return;
        }

        bannerView.setVisibility(View.GONE);

        hideBannerHeiDi();
    }

    /**
     * Restores the view only when one exists and the game last asked for it to be visible, so a
     * banner hidden by setVisible(false) stays hidden.
     */
    public void show() {
        if (null == bannerView) {
            return;
        }

        if (_is_visible == false) {
            return;
        }

        bannerView.setVisibility(View.VISIBLE);

        showBannerHeiDi();
    }

    /**
     * The flag is stored before the null check so that a banner which loads later picks up this
     * state in onAdReady.
     */
    public void setVisible(boolean visible) {
        _is_visible = visible;
        if (null == bannerView) {
            return;
        }

        bannerView.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (visible) {
            Log.i(TAG, "banner visible true");
        } else {
            Log.i(TAG, "banner visible false");
        }
    }
    public static void onBannerSuccess() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc[\"SDKManager\"].onBannerSuccess()");
            }
        });
    }

    public static void onBannerClose() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc[\"SDKManager\"].closeBanner()");
            }
        });
    }

    public static void showBannerHeiDi() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc[\"SDKManager\"].showBannerHeiDi()");
            }
        });
    }

    public static void hideBannerHeiDi() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc[\"SDKManager\"].hideBannerHeiDi()");
            }
        });
    }
}
