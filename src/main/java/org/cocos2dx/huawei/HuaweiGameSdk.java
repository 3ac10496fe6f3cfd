/*
 * Runs the Huawei game services startup. initApp registers the application, init stores the
 * activity, and privacy_ok then checks for updates and initializes JosApps with an anti-addiction
 * exit callback. On success it marks the SDK initialized, creates and shows the floating buoy and
 * starts the game's login. On failure it either shows the exit dialog or reports a login failure.
 * The buoy is hidden on activity pause and shown again on resume, and both exit paths report to
 * the UM SDK manager before killing the process.
 */
package org.cocos2dx.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Process;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.sdk.UMSdkManager;

public class HuaweiGameSdk {
  private static HuaweiGameSdk instance = null;
  private Activity m_activity = null;
  public static String TAG = "HuaweiGameSdk";
  /**
   * Set true once JosApps initialization succeeds.
   */
  private Boolean hasInit = false;
  /**
   * Created only after a successful init, so showFloatWindow and hideFloatWindow do nothing before
   * then.
   */
  private BuoyClient buoyClient = null;

  public static HuaweiGameSdk getInstance() {
      if (instance == null) {
          instance = new HuaweiGameSdk();
      }
      return instance;
  }
  /**
   * Called from Application.onCreate, before any activity exists, to hand HMS the application.
   */
  public void initApp(Application application) {
      HuaweiMobileServicesUtil.setApplication(application);
  }
  public void init(Activity activity) {
      Log.i(TAG, "init");
      m_activity = activity;
  }
  /**
   * Entry point once the player accepts the privacy terms; it does nothing unless init has stored
   * the activity.
   */
  public void privacy_ok(){
    Log.i(TAG, "privacy_ok");
    if(m_activity == null) { return; }
    checkUpdate();
    AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
    JosAppsClient client = JosApps.getJosAppsClient(m_activity);
    ResourceLoaderUtil.setmContext(m_activity);
    // The anti-addiction onExit ends the process directly, without showing a dialog.
    client.init(new AppParams(authParams, new AntiAddictionCallback() {
      @Override
      public void onExit() {
          Log.i(TAG, "init onExit");
          // 直接结束进程退出游戏。
          UMSdkManager.getInstance().onKillProcess();
          Process.killProcess(Process.myPid());
      }
    })).addOnSuccessListener(new OnSuccessListener<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
          Log.i(TAG, "init onSuccess");
          hasInit = true;
          // The buoy is created and shown only here, so an onResume before init succeeds shows
          // nothing.
          buoyClient = Games.getBuoyClient(m_activity);
          getInstance().showFloatWindow();
          // 防沉迷初始化成功后，调用华为登录接口
          AppActivity.mActivity.huawei_login(8888);
        }
    }).addOnFailureListener(new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            // 游戏启动失败。
            if (e instanceof ApiException && ((ApiException) e).getStatusCode() == 7401) {
              // 初始化失败，并且为未同意隐私协议导致的失败。
              Log.i(TAG, "init has reject the protocol");
              getInstance().showExitGameByType(0);
            } else {
              // 其他初始化失败（如网络错误）：登录不会开始，告诉游戏登录失败。
              Log.i(TAG, "init onFailure");
              AppActivity.mActivity.loginFailed(e);
            }
        }});
  }
  /**
   * Requests the current game player and only logs the returned task, without waiting for its
   * result.
   */
  public void triggerAntiAddiction() {
      Log.i(TAG, "triggerAntiAddiction");
      if(m_activity == null) { return; }
      Task result = Games.getPlayersClient(m_activity).getGamePlayer();
      Log.i(TAG, "result" + result.toString());
  }
  public void checkUpdate() {
      Log.i(TAG, "checkUpdate");
      if(m_activity == null) { return; }
      // Results arrive in HuaweiUpdateCallBack, which calls checkUpdatePop when upgrade info is
      // present.
      JosApps.getAppUpdateClient(m_activity).checkAppUpdate(m_activity, new HuaweiUpdateCallBack(m_activity));
  }
  /**
   * Shows the SDK upgrade dialog; HuaweiUpdateCallBack calls it with forceUpdate set to true.
   */
  public void checkUpdatePop(boolean forceUpdate, ApkUpgradeInfo apkUpgradeInfo) {
      Log.i(TAG, "checkUpdatePop forceUpdate="+forceUpdate);
      if(m_activity == null) { return; }
      JosApps.getAppUpdateClient(m_activity).showUpdateDialog(m_activity, apkUpgradeInfo, forceUpdate);
      Log.i(TAG, "checkUpdatePop success");
  }
  /**
   * Registers the trial-time and real-name handlers. A trial timeout shows exit type 1, and a
   * player without a real name gets type 2.
   */
  public void checkRealName() {
      Log.i(TAG, "checkRealName");
      if(m_activity == null) { return; }
      Games.getPlayersClient(m_activity).setGameTrialProcess(new GameTrialProcess() {
        @Override
        public void onTrialTimeout() {
            // 试玩时间结束，弹出退出游戏提示。
            getInstance().showExitGameByType(1);
        }
        @Override
        public void onCheckRealNameResult(boolean hasRealName) {
            if (!hasRealName) {
                // 未实名，弹出退出游戏提示。
                getInstance().showExitGameByType(2);
            }
        }
      });
  }
  /**
   * Pause hides the buoy and resume shows it again; both do nothing until init has created it.
   */
  public void onPause() {
      Log.i(TAG, "onPause");
      if(m_activity == null) { return; }
      hideFloatWindow();
  }
  public void onResume() {
      Log.i(TAG, "onResume");
      if(m_activity == null) { return; }
      showFloatWindow();
  }
  public void showFloatWindow() {
      Log.i(TAG, "showFloatWindow");
      if(buoyClient != null){
        buoyClient.showFloatWindow();
      }
  }
  public void hideFloatWindow() {
      Log.i(TAG, "hideFloatWindow");
      if(buoyClient != null){
        buoyClient.hideFloatWindow();
      }
  }
  /**
   * Maps type 0, 1 or 2 to a message. Any other type leaves the string empty and returns without a
   * dialog. Pressing the dialog's button reports to the UM SDK manager, dismisses the dialog and
   * kills the process.
   */
  public void showExitGameByType(int type) {
      Log.i(TAG, "showExitGameByType");
      if(m_activity == null) { return; }
      String exitGameStr = "";
      if(type == 0) {
        exitGameStr = "未同意华为联运隐私协议";
      } else if (type == 1) {
        exitGameStr = "试玩时间结束";
      } else if (type == 2) {
        exitGameStr = "未实名，已不能继续游戏";
      }
      if(exitGameStr.equals("")){
        return ;
      }
      new AlertDialog.Builder(m_activity)
        .setTitle("退出游戏")
        .setMessage(exitGameStr)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UMSdkManager.getInstance().onKillProcess();
                dialog.dismiss();
                Process.killProcess(Process.myPid());
            }
        })
        .show();
  }
}
