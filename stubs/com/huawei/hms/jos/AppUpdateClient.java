// Stand-in for Huawei's update service: the upgrade offered is the version named by the system
// property hms.update (unset: none).
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
	public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
		final Intent intent = new Intent();
		String version = System.getProperty("hms.update");
		if (version != null) {
			intent.putExtra("updatesdk_update_info", new ApkUpgradeInfo(version));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onUpdateInfo(intent);
			}
		});
	}

	/**
	 * This is a plain dialog whose update button only closes it, whereas HMS's own dialog starts
	 * the update.
	 */
	public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
		new AlertDialog.Builder(context)
			.setTitle("版本更新")
			.setMessage("新版本 " + info.getVersionName())
			.setCancelable(!forceUpdate)
			.setPositiveButton("更新", null)
			.show();
	}
}
