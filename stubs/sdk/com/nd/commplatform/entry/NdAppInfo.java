/* Stand-in for the 91 platform SDK's application settings (see NdCommplatform). */
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {
	private int appId;
	private String appKey;
	private int versionCheckStatus;
	private Context ctx;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setNdVersionCheckStatus(int status) {
		versionCheckStatus = status;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}
}
