/*
 * Runs the game's engine screen and links Huawei sign-in to the JS side. onCreate stores the
 * running activity in the static mActivity and adds a banner container to the engine's root frame.
 * It then starts the Huawei game SDK, the Huawei ad SDK and Umeng with that activity, and onPause
 * and onResume pass the lifecycle on to the game SDK and Umeng. huawei_login tries a silent
 * sign-in first and falls back to the sign-in screen, whose answer arrives through
 * onActivityResult. Both paths end in the shared loginSuccess listener or in loginFailed, each of
 * which sends a loginback message over JsBridge.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

import org.cocos2dx.JsBridge;
import org.cocos2dx.huawei.HuaweiAd;
import org.cocos2dx.huawei.HuaweiGameSdk;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.sdk.UMSdkManager;

/**
 * The launcher activity: starts the SDKs and signs the player in with the Huawei account.
 */
public class AppActivity extends Cocos2dxActivity {
	public static String TAG = "AppActivity";
	/**
	 * Static handle set in onCreate to the most recently created instance; nothing here clears it
	 * when the activity ends.
	 */
	public static AppActivity mActivity = null;
	// The channel the JS side talks on.
	public static String channelId = "huawei_native";
	/**
	 * Stays empty until a sign-in succeeds, then holds the last openId that loginSuccess received.
	 */
	public String openId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// The banner container sits at the bottom of the engine's root layout.
		FrameLayout bannerLayout = new FrameLayout(this);
		// This must run after super.onCreate, which builds mFrameLayout; the container spans the
		// full width but takes only its own height.
		mFrameLayout.addView(bannerLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		HuaweiGameSdk.getInstance().init(this);
		// The ad SDK is handed this same container.
		HuaweiAd.getInstance().init(this, bannerLayout);
		UMSdkManager.getInstance().init(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HuaweiGameSdk.getInstance().onPause();
		UMSdkManager.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		HuaweiGameSdk.getInstance().onResume();
		UMSdkManager.getInstance().onResume();
	}

	/**
	 * Signs in silently; where that fails, starts the sign-in screen, answered in onActivityResult.
	 */
	public void huawei_login(final int requestCode) {
		Log.i(TAG, "huawei_login requestCode=" + requestCode);
		final AccountAuthService service = AccountAuthManager.getService(this, AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
		// The success and failure listeners are attached to one task, and a task ends in only one
		// of the two outcomes.
		service.silentSignIn().addOnSuccessListener(loginSuccess).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Log.i(TAG, "silentSignIn failed, start the sign-in screen");
				// The caller's request code is reused for the sign-in screen, and its answer comes
				// back to onActivityResult.
				startActivityForResult(service.getSignInIntent(), requestCode);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen or an answer without an account comes back as a failed task and goes
		// to loginFailed.
		AccountAuthManager.parseAuthResultFromIntent(data).addOnSuccessListener(loginSuccess).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				loginFailed(e);
			}
		});
	}

	/**
	 * A failed sign-in, or a failed game service init, answers the game "<channelId>;loginback;0|<status>".
	 */
	public void loginFailed(Exception e) {
		// Any exception that is not an ApiException reports status -1, which produces
		// huawei_native;loginback;0|-1.
		int code = e instanceof ApiException ? ((ApiException) e).getStatusCode() : -1;
		Log.i(TAG, "sign in failed " + code);
		JsBridge.toCallJs(channelId + ";loginback;0|" + code);
	}

	/**
	 * Silent sign-in and screen sign-in share this listener, so both report success the same way;
	 * with channelId huawei_native and openId p1, the game receives huawei_native;loginback;1|p1.
	 */
	private final OnSuccessListener<AuthAccount> loginSuccess = new OnSuccessListener<AuthAccount>() {
		@Override
		public void onSuccess(AuthAccount account) {
			openId = account.getOpenId();
			Log.i(TAG, "sign in success openId=" + openId);
			JsBridge.toCallJs(channelId + ";loginback;1|" + openId);
		}
	};

	public void showExitGameAlert() {
		new AlertDialog.Builder(this)
			.setTitle("退出游戏")
			.setMessage("确定要退出游戏吗？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Umeng is told first because nothing runs once killProcess ends the process.
					UMSdkManager.getInstance().onKillProcess();
					dialog.dismiss();
					Process.killProcess(Process.myPid());
				}
			})
			.setNegativeButton("取消", null)
			.show();
	}
}
