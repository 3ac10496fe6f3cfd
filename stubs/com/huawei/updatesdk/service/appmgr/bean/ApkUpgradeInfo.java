// Stand-in for the upgrade that Huawei's update service offers.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
	private final String versionName;

	public ApkUpgradeInfo(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionName() {
		return versionName;
	}
}
