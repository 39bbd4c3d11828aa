/* Stand-in for the 91 platform SDK's init listener (see NdCommplatform): destroyed, it hears no more. */
package com.nd.commplatform;

public abstract class OnInitCompleteListener {
	private boolean destroyed;

	protected abstract void onComplete(int ndFlag);

	public void destroy() {
		destroyed = true;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
