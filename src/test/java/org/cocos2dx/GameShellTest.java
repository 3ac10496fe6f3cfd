/*
 * Runs the whole shell under Robolectric against the stub SDKs, with a freshly built activity for
 * each test. Each test sends calls as the JS side would, through JsBridge.fromJsCall, and then
 * drains the main looper so that posted callbacks run. It then checks what reached JS, the latest
 * alert dialog, the banner container's visibility, the BuoyClient log and the Umeng calls captured
 * by the shadow. System properties choose the answers the stubs give. These properties are cleared
 * before each test, and the SDK singletons are reset by reflection so that no state carries from
 * one test to the next.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.cocos2dx.huawei.AdHuaweiApplication;
import org.cocos2dx.huawei.HuaweiAd;
import org.cocos2dx.huawei.HuaweiGameSdk;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.sdk.UMSdkManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Drives the shell as the game does, through JsBridge.fromJsCall, and reads what reaches JS (the
 * engine stand-in's evalString log), the dialogs, the banner container and what reaches Umeng.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameShellTest.Umeng.class)
public class GameShellTest {
	/** Records what reaches Umeng's MobclickAgent. */
	@Implements(MobclickAgent.class)
	public static class Umeng {
		/**
		 * Static and shared by all tests; startFresh clears it after setup so that calls made
		 * during start-up are not counted.
		 */
		static final List<String> calls = new ArrayList<>();

		@Implementation
		protected static void onEventObject(Context context, String eventId, Map<String, Object> map) {
			// Copying into a TreeMap sorts the keys, so the recorded text is fixed whatever order
			// the map gives, for example {a=1, b=x}.
			calls.add(eventId + " " + new TreeMap<>(map));
		}

		@Implementation
		protected static void onProfileSignIn(String provider, String userId) {
			calls.add("signIn " + provider + " " + userId);
		}

		@Implementation
		protected static void onProfileSignOff() {
			calls.add("signOff");
		}

		@Implementation
		protected static void onKillProcess(Context context) {
			calls.add("kill");
		}

		@Implementation
		protected static void onPause(Context context) {
			calls.add("pause");
		}

		@Implementation
		protected static void onResume(Context context) {
			calls.add("resume");
		}
	}

	private ActivityController<AppActivity> controller;

	@Before
	public void startFresh() throws Exception {
		// These properties steer the stubs, so a value left over from an earlier test would change
		// the next test's answers.
		for (String key : new String[] {"hms.openId", "hms.reward", "hms.privacy", "hms.update", "hms.antiAddiction"}) {
			System.clearProperty(key);
		}
		// This runs before the activity is built so that onCreate initialises new singletons
		// instead of reusing ones bound to an earlier activity.
		resetSingletons();
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		idle();
		// Setup already sends a resume to Umeng, and clearing here leaves each test with only its
		// own calls.
		Umeng.calls.clear();
	}

	private static void resetSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] {HuaweiGameSdk.class, HuaweiAd.class, UMSdkManager.class}) {
			// Each listed class must declare a static field named exactly instance; otherwise
			// getDeclaredField throws and setup fails for every test.
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	private static void idle() {
		// Robolectric's paused main looper holds posted runnables, and the stub tasks, ads and JS
		// calls all post there, so none of their answers are visible until this runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void call(String params) {
		// Idling after every call ensures one call's answers are in place before the next call is
		// made.
		JsBridge.fromJsCall(params);
		idle();
	}

	private static List<String> js() {
		// Script strings sent to JS are read back from the log under this tag.
		return logs("Cocos2dxJavascriptJavaBridge");
	}

	private static String jsCall(String params) {
		// Builds the expected script text; for example, huawei_native;loginback;1|p1 becomes
		// window.apkBridge.fromJavaCall('huawei_native;loginback;1|p1').
		return "window.apkBridge.fromJavaCall('" + params + "')";
	}

	private static List<String> logs(String tag) {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			out.add(item.msg);
		}
		return out;
	}

	private static AlertDialog dialog() {
		// Gives null when no alert dialog has been shown in the current test, which the no-dialog
		// tests rely on.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	private View bannerContainer() {
		// Assumes the engine's root frame is the content view's first child and the banner
		// container is that frame's first child.
		ViewGroup root = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		return root.getChildAt(0);
	}

	@Test
	public void appStartsThroughTheManifest() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof AdHuaweiApplication);
		assertSame(controller.get(), AppActivity.mActivity);
		assertTrue(bannerContainer() instanceof ViewGroup);
	}

	@Test
	public void loginSignsInOnceThenAnswersTheKnownOpenId() {
		System.setProperty("hms.openId", "p1");
		call("huawei_native;login;1");
		// With the property cleared, a new silent sign-in would fail, so the second answer of p1
		// can only come from the openId kept after the first sign-in.
		System.clearProperty("hms.openId");
		call("huawei_native;login;1");
		assertEquals(List.of(jsCall("huawei_native;loginback;1|p1"), jsCall("huawei_native;loginback;1|p1")), js());
	}

	@Test
	public void cancelledSignInAnswersFailure() {
		call("huawei_native;login;1");
		ShadowActivity activity = shadowOf(controller.get());
		// No hms.openId is set, so silent sign-in fails and the sign-in screen is started with
		// request code 9999.
		ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
		assertEquals(9999, started.requestCode);
		// A cancelled result carries no data, so parsing fails with status 2012, and that status
		// is what the answer reports.
		activity.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(List.of(jsCall("huawei_native;loginback;0|2012")), js());
	}

	@Test
	public void privacyOkChecksUpdateShowsBuoyAndSignsIn() {
		System.setProperty("hms.openId", "p1");
		System.setProperty("hms.update", "2.0");
		call("huawei_native;privacy_ok;1");
		assertTrue(message(dialog()).contains("2.0"));
		// A dialog that cannot be cancelled shows that the upgrade to 2.0 was offered as forced.
		assertFalse(shadowOf(dialog()).isCancelable());
		assertEquals(List.of("show"), logs("BuoyClient"));
		assertEquals(List.of(jsCall("huawei_native;loginback;1|p1")), js());
	}

	@Test
	public void privacyOkWithoutUpgradeShowsNoDialog() {
		call("huawei_native;privacy_ok;1");
		assertNull(dialog());
	}

	@Test
	public void rejectedPrivacyShowsExitDialogWhoseButtonEndsTheGame() {
		System.setProperty("hms.privacy", "rejected");
		call("huawei_native;privacy_ok;1");
		assertEquals("未同意华为联运隐私协议", message(dialog()));
		// Privacy rejection fails the init, so the buoy is never shown.
		assertTrue(logs("BuoyClient").isEmpty());
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("kill"), Umeng.calls);
	}

	@Test
	public void antiAddictionExitEndsTheGame() {
		System.setProperty("hms.antiAddiction", "exit");
		call("huawei_native;privacy_ok;1");
		assertTrue(Umeng.calls.contains("kill"));
	}

	@Test
	public void watchedRewardAdAnswersSuccess() {
		call("huawei_native;initAdvert;1");
		// The ad load started by initAdvert is posted, and call idles afterwards, so the ad is
		// loaded before showAds runs.
		call("huawei_native;showAds;1");
		assertEquals(List.of(jsCall("huawei_native;videoback;1|success")), js());
	}

	@Test
	public void rewardAdAnswersCloseErrorAndLoading() {
		// No ad has been loaded before initAdvert, so this first show answers loading.
		call("huawei_native;showAds;1");
		call("huawei_native;initAdvert;1");
		System.setProperty("hms.reward", "closed");
		call("huawei_native;showAds;1");
		System.setProperty("hms.reward", "failed");
		call("huawei_native;showAds;1");
		assertEquals(List.of(jsCall("huawei_native;videoback;0|loading"), jsCall("huawei_native;videoback;0|close"),
				jsCall("huawei_native;videoback;0|error")), js());
	}

	@Test
	public void bannerShowsOnceLoadedAndHides() {
		// fromJsCall is used without idling, so the banner's posted load has not yet landed and
		// showBanner leaves the container GONE.
		JsBridge.fromJsCall("huawei_native;initAdvert;1");
		JsBridge.fromJsCall("huawei_native;showBanner;1");
		assertEquals(View.GONE, bannerContainer().getVisibility());
		idle();
		call("huawei_native;showBanner;1");
		assertEquals(View.VISIBLE, bannerContainer().getVisibility());
		call("huawei_native;hideBanner;1");
		assertEquals(View.GONE, bannerContainer().getVisibility());
	}

	@Test
	public void exitAppAsksThenEndsTheGame() {
		call("huawei_native;exitApp;1");
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		// Cancelling only dismisses the dialog; Umeng hears nothing.
		assertTrue(Umeng.calls.isEmpty());
		call("huawei_native;exitApp;1");
		assertEquals("退出游戏", shadowOf(dialog()).getTitle().toString());
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("kill"), Umeng.calls);
	}

	@Test
	public void statisticsReachUmeng() {
		call("um_native;onLogin;{\"id\":\"u1\"}");
		call("um_native;onCreateAccount;{\"id\":\"u1\"}");
		call("um_native;onEvent;{\"event\":\"open\",\"data\":{\"a\":1,\"b\":\"x\"}}");
		call("um_native;onMissionBegin;{\"id\":\"L1\"}");
		call("um_native;onMissionCompleted;{\"id\":\"L1\"}");
		call("um_native;onMissionFailed;{\"id\":\"L2\"}");
		call("um_native;onReward;{\"num\":\"5\",\"reason\":\"daily\"}");
		call("um_native;onItemUse;{\"id\":\"sword\"}");
		call("um_native;onItemPurchase;{\"item\":\"sword\",\"price\":3}");
		// onCreateAccount and onItemUse leave nothing in Umeng. onReward with num "5" gives two
		// entries: a bonus with coin 5.0 and trigger 1, and an onReward event with num read as
		// 5.0. A price of 3 stays an integer in onItemPurchase.
		assertEquals(List.of("signIn um_native u1", "open {a=1, b=x}", "startLevel {level=L1}", "finishLevel {level=L1}",
				"failLevel {level=L2}", "bonus {coin=5.0, trigger=1}", "onReward {num=5.0, reason=daily}",
				"onItemPurchase {item=sword, price=3}"), Umeng.calls);
	}

	@Test
	public void badStatisticsAreOnlyLogged() {
		call("um_native;onLogin;not json");
		call("um_native;onMissionBegin;{\"level\":\"L1\"}");
		// Neither bad payload may reach Umeng: one is not JSON, and the other is an object without
		// an id.
		assertTrue(Umeng.calls.isEmpty());
	}

	@Test
	public void toCallJsEscapesAndRunsOnTheGlThread() {
		JsBridge.toCallJs("it's a\\b\nc\r");
		// The script is posted rather than run at once, so nothing is logged before idling.
		assertTrue(js().isEmpty());
		idle();
		// The quote, backslash, newline and carriage return are each escaped so the text survives
		// inside the single-quoted script argument.
		assertEquals(List.of(jsCall("it\\'s a\\\\b\\nc\\r")), js());
	}

	@Test
	public void pauseHidesAndResumeShowsTheBuoy() {
		call("huawei_native;privacy_ok;1");
		controller.pause();
		controller.resume();
		// privacy_ok shows the buoy, pause hides it and resume shows it again; Umeng sees only the
		// pause and resume.
		assertEquals(List.of("show", "hide", "show"), logs("BuoyClient"));
		assertEquals(List.of("pause", "resume"), Umeng.calls);
	}

	@Test
	public void publicCallsForCallers() {
		HuaweiGameSdk.getInstance().checkRealName();
		idle();
		assertEquals("未实名，已不能继续游戏", message(dialog()));
		HuaweiGameSdk.getInstance().showExitGameByType(1);
		assertEquals("试玩时间结束", message(dialog()));
		HuaweiGameSdk.getInstance().triggerAntiAddiction();
		assertTrue(logs("HuaweiGameSdk").get(logs("HuaweiGameSdk").size() - 1).startsWith("result"));
		UMSdkManager.getInstance().onProfileSignOff();
		UMSdkManager.getInstance().exchange(6, "CNY", 60, 1, "o1");
		UMSdkManager.getInstance().buy("sword", 2, 30);
		UMSdkManager.getInstance().use("sword", 1);
		// use("sword", 1) is expected to report a price of 100.0, a value this caller never
		// passed.
		assertEquals(List.of("signOff",
				"exchange {channel=1, currencyAmount=6.0, currencyType=CNY, orderId=o1, virtualCurrencyAmount=60.0}",
				"buy {item=sword, number=2, price=30.0}", "use {item=sword, number=1, price=100.0}"), Umeng.calls);
	}

	@Test
	public void unknownExitTypeShowsNothing() {
		HuaweiGameSdk.getInstance().showExitGameByType(3);
		assertNull(dialog());
	}

	@Test
	public void callsWithFewerThanThreeFieldsDoNothing() {
		// A trailing ';' with nothing after it counts as a missing third field, the same as having
		// no separator at all.
		call("huawei_native;exitApp;");
		call("huawei_native;exitApp");
		assertNull(dialog());
	}

	@Test
	public void callsBeforeInitDoNothing() throws Exception {
		// Resetting after setup leaves every singleton uninitialised, so each of these calls has
		// no activity to act on and must do nothing.
		resetSingletons();
		HuaweiAd.getInstance().js_showAds();
		HuaweiGameSdk.getInstance().privacy_ok();
		HuaweiGameSdk.getInstance().showExitGameByType(0);
		UMSdkManager.getInstance().startLevel("L1");
		idle();
		assertTrue(js().isEmpty());
		assertNull(dialog());
		assertTrue(Umeng.calls.isEmpty());
	}
}
