/*
 * Robolectric tests that start AppActivity, drive the ad managers through ADManager, and check two
 * things: the ad views in the activity's content frame, and the script calls, which the bridge
 * stub writes to the log. The stub ads answer loads by posting to the main looper, so a test idles
 * it before looking for a new ad, and setting vivo.ad.fill to "false" makes loads fail. The
 * banner's static visibility request is reset before each test and the fill property is cleared
 * after it, so no test sees another's state.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorbetor.SpecialCuisineCookingGame.vivo.Manifest;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Set by start(); every test calls start() before it touches ADManager, whose fields stay null
     * until then.
     */
    private AppActivity activity;

    @Before
    public void freshProcess() throws Exception {
        // The banner's requested visibility is static; a new process starts it at false.
        Field visible = ADBannerManager.class.getDeclaredField("_is_visible");
        visible.setAccessible(true);
        // The null target works only because the field is static.
        visible.setBoolean(null, false);
    }

    /**
     * Runs even when a test fails before clearing the property itself, so later tests do not start
     * with every load failing.
     */
    @After
    public void fillOn() {
        System.clearProperty("vivo.ad.fill");
    }

    private void start() {
        // The assertions right after start() rely on the posted load answers having already
        // arrived, so the first banner and interstitial are loaded when this returns.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Runs the tasks waiting on the main looper, such as a stub ad's posted load answer, on the
     * test thread.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Each new ad is added at the end of the content frame, so the newest is the last child; with
     * no children, getChildAt(-1) gives null.
     */
    private View lastAd() {
        return content().getChildAt(content().getChildCount() - 1);
    }

    /**
     * The stub ad's only child is its Close button, so this fires onAdClose just as a user's tap
     * would.
     */
    private static void close(View ad) {
        ((ViewGroup) ad).getChildAt(0).performClick();
    }

    /**
     * Counts bridge log lines that are exactly cc["SDKManager"].name(), so closeBanner matches
     * only a call with no arguments. ShadowLog starts empty in each test, so the counts cover one
     * test only.
     */
    private static int scriptGot(String call) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            count += item.msg.equals("cc[\"SDKManager\"]." + call + "()") ? 1 : 0;
        }
        return count;
    }

    /** Idles the main looper until the script has been told of this many loaded ads, or 20 s from started. */
    private static void waitForLoads(int loads, long started) throws InterruptedException {
        // loads counts banners and interstitials together; 3 means the two first loads plus one
        // retried banner. Real sleeping is needed because the retried loads arrive only after real
        // time passes.
        while (scriptGot("onBannerSuccess") + scriptGot("onInterstitialSuccess") < loads && System.currentTimeMillis() - started < 20000) {
            Thread.sleep(100);
            idle();
        }
    }

    @Test
    public void bannerSizeFollowsTheDisplay() {
        // At mdpi one dp is one pixel, so 2400x1080 is the screen size in pixels.
        RuntimeEnvironment.setQualifiers("w2400dp-h1080dp-mdpi");
        start();
        // Both pairs keep width over height near 6.4: 960/150 = 6.4 and 1080/169 ≈ 6.39.
        assertEquals(960, ADManager._banner.getBannerWidth());
        assertEquals(150, ADManager._banner.getBannerHeight());

        // A second start() builds a new activity whose managers replace the first ones in
        // ADManager.
        RuntimeEnvironment.setQualifiers("w1080dp-h2400dp-mdpi");
        start();
        assertEquals(1080, ADManager._banner.getBannerWidth());
        assertEquals(169, ADManager._banner.getBannerHeight());
    }

    /**
     * The first banner is placed at the bottom centre at the manager's size but stays hidden until
     * visibility is requested.
     */
    @Test
    public void bannerLoadsHiddenAtTheBottomReportsShownAndLogsClicks() {
        start();
        View banner = lastAd();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(ADManager._banner.getBannerWidth(), params.width);
        assertEquals(ADManager._banner.getBannerHeight(), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(1, scriptGot("onBannerSuccess"));

        int children = content().getChildCount();
        // A second initBanner while a banner is loaded adds no view.
        ADManager._banner.initBanner();
        idle();
        assertEquals(children, content().getChildCount());

        // A tap is only logged under the tag banner_ads; no script call is checked for it.
        banner.performClick();
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("banner_ads");
        assertEquals("banner onAdClick", logged.get(logged.size() - 1).msg);
    }

    /**
     * The requested visibility is applied to the current banner at once, or to the next banner
     * when it arrives if none is showing.
     */
    @Test
    public void setVisibleAppliesNowOrWhenTheNextBannerArrives() {
        start();
        View banner = lastAd();
        ADManager._banner.setVisible(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ADManager._banner.setVisible(false);
        assertEquals(View.GONE, banner.getVisibility());

        // Closing the banner drops this request: the banner that replaces it arrives hidden.
        ADManager._banner.setVisible(true);
        close(banner);
        assertNull(banner.getParent());
        assertEquals(1, scriptGot("closeBanner"));
        idle();
        View next = lastAd();
        assertNotSame(banner, next);
        assertEquals(View.GONE, next.getVisibility());

        // With no banner showing, the request is kept and the next banner arrives visible.
        close(next);
        ADManager._banner.setVisible(true);
        idle();
        assertEquals(View.VISIBLE, lastAd().getVisibility());
    }

    /**
     * hide() always hides the banner and tells the script, while show() restores the banner and
     * tells the script only when visibility was requested.
     */
    @Test
    public void hideAndShowFollowTheRequestedVisibility() {
        start();
        View banner = lastAd();
        ADManager._banner.setVisible(true);
        ADManager._banner.hide();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(1, scriptGot("hideBannerHeiDi"));
        ADManager._banner.show();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, scriptGot("showBannerHeiDi"));

        // With no visibility requested, show() does nothing: the banner stays gone and the
        // showBannerHeiDi count stays at 1.
        ADManager._banner.setVisible(false);
        ADManager._banner.show();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(1, scriptGot("showBannerHeiDi"));
    }

    /**
     * The banner is hidden while an interstitial is on screen. Closing the interstitial restores
     * the banner and starts the next load, and showing with no loaded ad does nothing.
     */
    @Test
    public void interstitialShowsHidingTheBannerAndLoadsTheNextOnClose() {
        start();
        View banner = lastAd();
        ADManager._banner.setVisible(true);
        assertEquals(1, scriptGot("onInterstitialSuccess"));
        // initAd while an interstitial is already loaded reports no second success.
        ADManager._interstial.initAd();
        idle();
        assertEquals(1, scriptGot("onInterstitialSuccess"));

        ADManager._interstial.showInterstial();
        ADManager._interstial.showInterstial();
        // Two children: the banner and one centred interstitial, since the second showInterstial
        // added nothing.
        assertEquals(2, content().getChildCount());
        View ad = lastAd();
        assertNotSame(banner, ad);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(1, scriptGot("hideBannerHeiDi"));

        close(ad);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, scriptGot("showBannerHeiDi"));
        assertEquals(1, scriptGot("onInterstitialCloseComplete"));
        assertNull(ad.getParent());
        int children = content().getChildCount();
        // The closed ad was used up and the next one has not arrived yet, so this shows nothing.
        ADManager._interstial.showInterstial();
        assertEquals(children, content().getChildCount());

        // The load started on close answers here, the second success in this test.
        idle();
        assertEquals(2, scriptGot("onInterstitialSuccess"));
    }

    /**
     * With fill off, start() leaves the frame empty. Once fill is back, both loads succeed only
     * after at least 8 s, and a failed refresh's retry swaps out the banner that was showing.
     */
    @Test
    public void failedLoadsAreRetriedAfterEightSeconds() throws InterruptedException {
        System.setProperty("vivo.ad.fill", "false");
        long started = System.currentTimeMillis();
        start();
        assertEquals(0, content().getChildCount());
        assertEquals(0, scriptGot("onInterstitialSuccess"));

        System.clearProperty("vivo.ad.fill");
        // Two loads means one banner and one interstitial, both from retries.
        waitForLoads(2, started);
        assertTrue(System.currentTimeMillis() - started >= 8000);
        assertEquals(1, scriptGot("onBannerSuccess"));
        assertEquals(1, scriptGot("onInterstitialSuccess"));

        // A later refresh fails while a banner shows: the retried banner replaces it.
        View banner = lastAd();
        // This refresh's load fails; the banner that was showing stays until the retry succeeds.
        System.setProperty("vivo.ad.fill", "false");
        ADManager._banner.refreshBanner();
        idle();
        System.clearProperty("vivo.ad.fill");
        waitForLoads(3, System.currentTimeMillis());
        assertEquals(2, scriptGot("onBannerSuccess"));
        // The retried banner took the old one's place, leaving one child, not two.
        assertNull(banner.getParent());
        assertEquals(1, content().getChildCount());
    }

    /**
     * xxhdpi has density 3: 10 dp gives 30, and 10.5 dp gives 31.5, which is cut down to 31 rather
     * than rounded up.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void dp2pxTruncatesByTheDensity() {
        start();
        assertEquals(30, ADInterstialManager.dp2px(10));
        assertEquals(31, ADInterstialManager.dp2px(10.5f));
    }

    @Test
    public void theManifestLaunchesAppActivityAndDeclaresThePermission() throws Exception {
        start();
        PackageManager packages = activity.getPackageManager();
        assertEquals("com.lorbetor.SpecialCuisineCookingGame.vivo", activity.getPackageName());
        assertEquals(AppActivity.class.getName(), packages.getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
        assertEquals(Manifest.permission.TT_PANGOLIN, packages.getPermissionInfo(Manifest.permission.TT_PANGOLIN, 0).name);
        // The one child is the banner; the loaded interstitial adds no view until showInterstial
        // is called.
        assertEquals(1, content().getChildCount());
        assertEquals(1, scriptGot("onInterstitialSuccess"));
    }
}
