/*
 * On create, builds the banner and interstitial managers, hands each this activity, starts its
 * load, and only then publishes it in ADManager, where the tests and callers reach it; a second
 * activity replaces both managers.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity Android starts: creates the banner and interstitial managers and starts their loads.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ADBannerManager banner = new ADBannerManager();
        banner.setActivity(this);
        banner.initBanner();
        ADManager._banner = banner;

        ADInterstialManager interstial = new ADInterstialManager();
        interstial.setActivity(this);
        interstial.initInterstial();
        ADManager._interstial = interstial;
    }
}
