/*
 * Receives the result of the update check started by HuaweiGameSdk.checkUpdate. When the intent
 * carries upgrade info and the activity is still alive, it asks HuaweiGameSdk to show a forced
 * update dialog. The activity is held through a weak reference, so a pending check does not keep
 * it reachable. The store and market error callbacks do nothing.
 */
package org.cocos2dx.huawei;

import android.app.Activity;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class HuaweiUpdateCallBack implements CheckUpdateCallBack {
  public static String TAG = "HuaweiUpdateCallBack";
  /**
   * Fallback that getIntExtra returns when the status or failcause extra is absent.
   */
  private static final int DEFAULT_VALUE = 100;
  private WeakReference<Activity> weakMainActivity;
  HuaweiUpdateCallBack(Activity activity) {
      this.weakMainActivity = new WeakReference<>(activity);
  }
  @Override
  public void onUpdateInfo(Intent intent) {
      if (intent != null) {
          Activity mainActivity = null;
          if (weakMainActivity != null && weakMainActivity.get() != null) {
              mainActivity = weakMainActivity.get();
          }
          int status = intent.getIntExtra("status", DEFAULT_VALUE);
          // 检查更新升级的返回码。
          int rtnCode = intent.getIntExtra("failcause", DEFAULT_VALUE);
          // 检测失败信息描述。
          String rtnMessage = intent.getStringExtra("failreason");
          Serializable info = intent.getSerializableExtra("updatesdk_update_info");
          // No dialog is shown once the weakly held activity has been collected.
          if (info instanceof ApkUpgradeInfo && mainActivity != null) {
              HuaweiGameSdk.getInstance().checkUpdatePop(true, (ApkUpgradeInfo) info);
          }
      }
  }
  @Override
  public void onMarketInstallInfo(Intent intent) {
      // 此处无需处理。
  }
  // 应用市场下载时报错回调
  @Override
  public void onMarketStoreError(int responseCode) {
      // 此处无需处理。
  }
  // 检查版本时，通信失败的回调
  @Override
  public void onUpdateStoreError(int responseCode) {
      // 此处无需处理。
  }
}
