/*
 * Part of a small replacement for the RenderScript support library, which ships only with the
 * Android SDK: the element of four 8-bit channels, the one that Blur.apply names.
 */
package android.support.v8.renderscript;

public class Element {

	/**
	 * This stub's element holds no type data, unlike the library's.
	 */
	public static Element U8_4(RenderScript rs) {
		return new Element();
	}
}
