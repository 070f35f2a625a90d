/*
 * Part of a small replacement for the RenderScript support library, which ships only with the
 * Android SDK: just the members that BlurLayout's Blur.apply calls. Scripts run on the calling
 * thread, in plain Java.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

	/**
	 * The context is ignored here, unlike in the library.
	 */
	public static RenderScript create(Context context) {
		return new RenderScript();
	}

	public void destroy() {
	}
}
