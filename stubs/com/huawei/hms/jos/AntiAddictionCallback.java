// Stand-in for the anti-addiction callback.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
	void onExit();
}
