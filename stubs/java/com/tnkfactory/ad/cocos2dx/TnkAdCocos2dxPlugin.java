/*
 * Stand-in for the Tnk ad SDK's Cocos2d-x plug-in (com.tnkfactory.ad.cocos2dx): it keeps the
 * activity that the game hands it, the only member this project calls. No ads are served.
 */
package com.tnkfactory.ad.cocos2dx;

import android.app.Activity;

public class TnkAdCocos2dxPlugin {
    static Activity currentActivity;

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
