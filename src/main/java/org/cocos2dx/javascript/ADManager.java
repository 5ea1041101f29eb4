package org.cocos2dx.javascript;

/**
 * Holds the ad managers that AppActivity creates, so that the script side and each other reach them.
 */
public class ADManager {
    public static ADBannerManager _banner = null;
    public static ADInterstialManager _interstial = null;
}
