// Stand-in for the reward ad's load listener.
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
	public void onRewardedLoaded() {
	}

	public void onRewardAdFailedToLoad(int errorCode) {
	}
}
