// Stand-in for the HMS ads kit (not rebuilt): nothing to set up.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
	public static void init(Context context) {
	}
}
