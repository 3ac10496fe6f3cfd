// Stand-in for the HMS banner (ads are not rebuilt): an empty view whose ad always loads.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends View {
	private AdListener listener = new AdListener();

	public BannerView(Context context) {
		super(context);
	}

	public void setAdId(String adId) {
	}

	public void setBannerAdSize(BannerAdSize size) {
	}

	public void setBannerRefresh(long seconds) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Every load here succeeds a looper turn later, whereas a real banner fetches an ad and can
	 * fail.
	 */
	public void loadAd(AdParam param) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdLoaded();
			}
		});
	}
}
