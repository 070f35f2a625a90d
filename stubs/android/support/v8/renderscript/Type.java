/*
 * Part of a small replacement for the RenderScript support library, which ships only with the
 * Android SDK: the size of a two-dimensional allocation.
 */
package android.support.v8.renderscript;

public class Type {
	final int width;
	final int height;

	Type(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
