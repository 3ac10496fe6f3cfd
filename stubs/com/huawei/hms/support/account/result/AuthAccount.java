// Stand-in for a signed-in HMS account.
package com.huawei.hms.support.account.result;

public class AuthAccount {
	private final String openId;

	public AuthAccount(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}
