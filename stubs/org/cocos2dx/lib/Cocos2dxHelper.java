// Stand-in for the cocos2d-x engine's Java helper. There is no GL thread here, so runOnGLThread
// runs the task at once.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
	static Activity activity;

	public static Activity getActivity() {
		return activity;
	}

	public static void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
