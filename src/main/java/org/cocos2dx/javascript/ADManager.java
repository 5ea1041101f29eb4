/*
 * Static slots, null until AppActivity.onCreate fills them; every later activity overwrites both.
 */
package org.cocos2dx.javascript;

/**
 * Holds the ad managers that AppActivity creates, where the script side and the managers reach them.
 */
public class ADManager {
    public static ADBannerManager _banner = null;
    public static ADInterstialManager _interstial = null;
}
