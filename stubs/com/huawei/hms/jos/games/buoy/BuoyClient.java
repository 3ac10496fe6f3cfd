// Stand-in for the HMS floating buoy, drawn by HMS itself: here it only logs whether it shows.
package com.huawei.hms.jos.games.buoy;

import android.util.Log;

public class BuoyClient {
	public void showFloatWindow() {
		Log.i("BuoyClient", "show");
	}

	public void hideFloatWindow() {
		Log.i("BuoyClient", "hide");
	}
}
