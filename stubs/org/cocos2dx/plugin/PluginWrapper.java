// Stand-in for the cocos2d-x plug-in framework's wrapper: keeps the activity and view, runs work on the main thread.
package org.cocos2dx.plugin;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
	private static Context sContext;
	private static GLSurfaceView sGLSurfaceView;

	public static void init(Context context) {
		sContext = context;
	}

	public static void setGLSurfaceView(GLSurfaceView view) {
		sGLSurfaceView = view;
	}

	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
