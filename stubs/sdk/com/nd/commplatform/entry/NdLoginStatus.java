/* Stand-in for the 91 platform SDK's login states (see NdCommplatform). */
package com.nd.commplatform.entry;

public enum NdLoginStatus {
	NotLogin, AccountLogin
}
