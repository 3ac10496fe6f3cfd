// Stand-in for the HMS account service: the account signed in on this device is the system
// property hms.openId (unset: none, so silent sign-in fails).
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
	public Task<AuthAccount> silentSignIn() {
		return AccountAuthManager.parseAuthResultFromIntent(new Intent().putExtra("openId", System.getProperty("hms.openId")));
	}

	public Intent getSignInIntent() {
		return new Intent("com.huawei.hms.account.SIGN_IN");
	}
}
