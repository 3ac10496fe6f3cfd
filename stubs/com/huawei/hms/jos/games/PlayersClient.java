// Stand-in for the HMS players service. No real-name record exists here: the trial check always
// answers that the player has no real name.
package com.huawei.hms.jos.games;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;

public class PlayersClient {
	public Task<Player> getGamePlayer() {
		if (System.getProperty("hms.openId") == null) {
			return new Task<Player>(null, new ApiException(AccountAuthManager.NO_ACCOUNT));
		}
		return new Task<Player>(new Player(), null);
	}

	public void setGameTrialProcess(final GameTrialProcess process) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				process.onCheckRealNameResult(false);
			}
		});
	}
}
