/* Stand-in for the 91 platform SDK's sign-in callbacks (see NdCommplatform). */
package com.nd.commplatform;

public class NdMiscCallbackListener {
	public interface OnSwitchAccountListener {
		void onSwitchAccount(int code);
	}

	public interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}
}
