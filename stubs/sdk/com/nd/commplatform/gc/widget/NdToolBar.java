/* Stand-in for the 91 platform SDK's floating tool bar (see NdCommplatform): it keeps whether it shows. */
package com.nd.commplatform.gc.widget;

import android.content.Context;

public class NdToolBar {
	public boolean showing;

	public static NdToolBar create(Context context, int place) {
		return new NdToolBar();
	}

	public void show() {
		showing = true;
	}

	public void hide() {
		showing = false;
	}
}
