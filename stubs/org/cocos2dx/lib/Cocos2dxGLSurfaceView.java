package org.cocos2dx.lib;

import android.content.Context;
import android.view.SurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the cocos2d-x engine's surface, which is not rebuilt: queued events run on one
 * thread that stands for the GL thread.
 */
public class Cocos2dxGLSurfaceView extends SurfaceView {
	private static Cocos2dxGLSurfaceView sInstance;
	private static final ExecutorService sGLThread = Executors.newSingleThreadExecutor();

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		sInstance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return sInstance;
	}

	/**
	 * Runs events on an executor, not cocos2d-x's GLSurfaceView render thread.
	 */
	public void queueEvent(Runnable event) {
		sGLThread.execute(event);
	}
}
