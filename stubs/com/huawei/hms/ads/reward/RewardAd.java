// Stand-in for the HMS reward ad (ads are not rebuilt): it always loads, and a shown ad is used up.
// What the player does with it is the system property hms.reward: watched (default), closed, failed.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
	private boolean loaded = false;

	public RewardAd(Context context, String adId) {
	}

	public void loadAd(AdParam param, final RewardAdLoadListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				listener.onRewardedLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show(Activity activity, final RewardAdStatusListener listener) {
		loaded = false;
		final String reward = System.getProperty("hms.reward", "watched");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (reward.equals("failed")) {
					listener.onRewardAdFailedToShow(-1);
					return;
				}
				listener.onRewardAdOpened();
				if (reward.equals("watched")) {
					listener.onRewarded(new Reward());
				}
				listener.onRewardAdClosed();
			}
		});
	}
}
