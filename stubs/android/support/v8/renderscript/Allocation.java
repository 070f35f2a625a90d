/*
 * Part of a small replacement for the RenderScript support library, which ships only with the
 * Android SDK: an allocation holds a bitmap's ARGB pixels.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {

	public enum MipmapControl {
		MIPMAP_NONE
	}

	final Type type;
	final int[] pixels;

	private Allocation(Type type) {
		this.type = type;
		this.pixels = new int[type.width * type.height];
	}

	/**
	 * The mips and usage arguments are ignored in this stub; the library honours them.
	 */
	public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage) {
		Allocation allocation = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
		bitmap.getPixels(allocation.pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return allocation;
	}

	public static Allocation createTyped(RenderScript rs, Type type) {
		return new Allocation(type);
	}

	public Type getType() {
		return type;
	}

	public void copyTo(Bitmap bitmap) {
		bitmap.setPixels(pixels, 0, type.width, 0, 0, type.width, type.height);
	}

	public void destroy() {
	}
}
