// Stand-in for the HMS account service (sign-in is not rebuilt). A sign-in answer carries the
// account's openId as the extra "openId"; an answer without it is a failed or cancelled sign-in.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
	public static final int NO_ACCOUNT = 2012;

	public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
		return new AccountAuthService();
	}

	public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
		String openId = data == null ? null : data.getStringExtra("openId");
		if (openId == null) {
			return new Task<AuthAccount>(null, new ApiException(NO_ACCOUNT));
		}
		return new Task<AuthAccount>(new AuthAccount(openId), null);
	}
}
