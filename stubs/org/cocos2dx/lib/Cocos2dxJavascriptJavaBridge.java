// Stand-in for the engine's JS bridge: the JS VM is not rebuilt, so this log line is what JS received.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static int evalString(String value) {
		Log.i("Cocos2dxJavascriptJavaBridge", value);
		return 0;
	}
}
