/*
 * At process start, registers the application with the game SDK, initializes HMS ads, then
 * pre-initializes the UM SDK manager.
 */
package org.cocos2dx.huawei;

import android.app.Application;

import com.huawei.hms.ads.HwAds;

import org.cocos2dx.sdk.UMSdkManager;

public class AdHuaweiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        
        HuaweiGameSdk.getInstance().initApp(this);
        
        HwAds.init(this);

        UMSdkManager.getInstance().preinit(this);
    }
}
