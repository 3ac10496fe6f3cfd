/*
 * Routes messages between the game's JavaScript layer and native Android services. fromJsCall
 * splits a "channel;type;value" string and, on the UI thread, sends huawei_native commands to
 * login, ad and SDK handlers, or parses the value as JSON for um_native analytics calls. toCallJs
 * sends replies back by evaluating window.apkBridge.fromJavaCall on the GL thread. Both
 * dereference AppActivity.mActivity, so it must be set before either is called.
 */
package org.cocos2dx;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.huawei.HuaweiAd;
import org.cocos2dx.huawei.HuaweiGameSdk;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.sdk.UMSdkManager;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

	public static void fromJsCall(String params) {
		Log.i("JsBridge", "fromJsCall >>>" + params);
		// Only the first three parts are used, so a value containing ';' is cut short. Trailing
		// empty parts are dropped by split, so "huawei_native;login;" gives two parts and returns
		// here silently.
		final String[] arr = params.split(";");
		if (arr.length < 3) {
			return;
		}
		AppActivity.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String channelId = arr[0];
				String type = arr[1];
				String value = arr[2];
				Log.i("JsBridge", "channelId=" + channelId + " type=" + type + " value=" + value);
				if (channelId.equals("huawei_native")) {
					if (type.equals("login")) {
						// If an openId is already held, the reply
						// "huawei_native;loginback;1|<openId>" goes straight back to JS instead of
						// starting a new login.
						if (!"".equals(AppActivity.mActivity.openId)) {
							JsBridge.toCallJs(channelId + ";loginback;1|" + AppActivity.mActivity.openId);
						} else {
							AppActivity.mActivity.huawei_login(9999);
						}
					} else if (type.equals("initAdvert")) {
						HuaweiAd.getInstance().js_initAdvert();
					} else if (type.equals("showAds")) {
						HuaweiAd.getInstance().js_showAds();
					} else if (type.equals("showBanner")) {
						HuaweiAd.getInstance().js_showBanner();
					} else if (type.equals("hideBanner")) {
						HuaweiAd.getInstance().js_hideBanner();
					} else if (type.equals("exitApp")) {
						AppActivity.mActivity.showExitGameAlert();
					} else if (type.equals("privacy_ok")) {
						HuaweiGameSdk.getInstance().privacy_ok();
					}
				} else if (channelId.equals("um_native")) {
					try {
						// Every um_native type needs value to be a JSON object, even the
						// unreported ones; a parse failure falls through to the catch below and is
						// only logged.
						JSONObject jsonValue = new JSONObject(value);
						if (type.equals("onLogin")) {
							String openId = jsonValue.getString("id");
							UMSdkManager.getInstance().onProfileSignIn(channelId, openId);
						} else if (type.equals("onCreateAccount")) {
							// not reported
						} else if (type.equals("onEvent")) {
							String event = jsonValue.getString("event");
							JSONObject data = jsonValue.getJSONObject("data");
							Map<String, Object> params = new HashMap<>();
							Iterator<String> it = data.keys();
							while (it.hasNext()) {
								String key = it.next();
								// Each value is read with getString, so the SDK receives strings
								// even for numbers in the data object.
								params.put(key, data.getString(key));
							}
							UMSdkManager.getInstance().onEventObject(event, params);
						} else if (type.equals("onMissionBegin")) {
							String id = jsonValue.getString("id");
							UMSdkManager.getInstance().startLevel(id);
						} else if (type.equals("onMissionCompleted")) {
							String id = jsonValue.getString("id");
							UMSdkManager.getInstance().finishLevel(id);
						} else if (type.equals("onMissionFailed")) {
							String id = jsonValue.getString("id");
							UMSdkManager.getInstance().failLevel(id);
						} else if (type.equals("onReward")) {
							Double num = jsonValue.getDouble("num");
							String reason = jsonValue.getString("reason");
							// The amount is reported twice: once through bonus with a fixed second
							// argument of 1, and once as an "onReward" event carrying num and
							// reason.
							UMSdkManager.getInstance().bonus(num, 1);
							Map<String, Object> params = new HashMap<>();
							params.put("num", num);
							params.put("reason", reason);
							UMSdkManager.getInstance().onEventObject(type, params);
						} else if (type.equals("onItemUse")) {
							// not reported
						} else if (type.equals("onItemPurchase")) {
							Map<String, Object> params = new HashMap<>();
							// Every top-level key of value becomes an event parameter, not a
							// nested data object as with onEvent.
							Iterator<String> it = jsonValue.keys();
							while (it.hasNext()) {
								String key = it.next();
								params.put(key, jsonValue.getString(key));
							}
							UMSdkManager.getInstance().onEventObject(type, params);
						} else {
							Log.i("JsBridge", "未处理的统计 type=" + type);
						}
					} catch (JSONException ex) {
						Log.i("JsBridge", "value解析异常 type=" + type + " value=" + value);
					}
				}
			}
		});
	}

	public static void toCallJs(final String params) {
		Log.i("JsBridge", "toCallJs >>>" + params);
		AppActivity.mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// escape for use inside a single-quoted JS string literal
				String safe = params == null ? "null" : params.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
				// For example, params "a'b" produces window.apkBridge.fromJavaCall('a\'b'), so the
				// quote cannot end the literal early.
				Cocos2dxJavascriptJavaBridge.evalString("window.apkBridge.fromJavaCall('" + safe + "')");
			}
		});
	}
}
