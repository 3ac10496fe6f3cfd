// Stand-in for HMS core: no HMS service runs here, so there is nothing to hand the application to.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
	public static void setApplication(Application application) {
	}
}
