// Stand-in for the game service's anti-addiction init. System properties decide for Huawei's
// server: hms.privacy=rejected fails the init with status 7401 (privacy terms not accepted);
// hms.initError=<status> fails it with that status (e.g. 7002, no network);
// hms.antiAddiction=exit has anti-addiction end the game (onExit).
package com.huawei.hms.jos;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

public class JosAppsClient {
	public Task<Void> init(final AppParams params) {
		if ("rejected".equals(System.getProperty("hms.privacy"))) {
			return new Task<Void>(null, new ApiException(7401));
		}
		if (System.getProperty("hms.initError") != null) {
			return new Task<Void>(null, new ApiException(Integer.parseInt(System.getProperty("hms.initError"))));
		}
		if ("exit".equals(System.getProperty("hms.antiAddiction"))) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					params.callback.onExit();
				}
			});
		}
		return new Task<Void>(null, null);
	}
}
