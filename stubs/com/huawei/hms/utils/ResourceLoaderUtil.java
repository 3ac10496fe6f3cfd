// Stand-in for HMS core's resource loader: HMS draws no screens here, so it keeps no context.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
	public static void setmContext(Context context) {
	}
}
