/* Stand-in for the FreeMyCard reward SDK's answer callback (see FreeMyCard). */
package com.freemycard;

public interface FreeMyCardNotifier {
	void connectSuccess();

	void connectFailure();
}
