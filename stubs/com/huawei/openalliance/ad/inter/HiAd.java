// Stand-in for the HMS ads kit's settings: nothing is collected or logged by it here.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {
	public static HiAd getInstance(Context context) {
		return new HiAd();
	}

	public void enableUserInfo(boolean enable) {
	}

	public void initLog(boolean enable, int level) {
	}
}
