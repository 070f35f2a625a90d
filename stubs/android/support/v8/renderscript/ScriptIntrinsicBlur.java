/*
 * Part of a small replacement for the RenderScript support library, which ships only with the
 * Android SDK: blurs with a box of the given radius, run across the rows and then down the
 * columns, each ARGB channel apart.
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
	private int radius = 5;
	private Allocation input;

	public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
		return new ScriptIntrinsicBlur();
	}

	/**
	 * This stub rounds any radius and takes it unchecked; the library throws for a radius outside
	 * 0 exclusive to 25.
	 */
	public void setRadius(float radius) {
		this.radius = Math.round(radius);
	}

	public void setInput(Allocation input) {
		this.input = input;
	}

	public void forEach(Allocation output) {
		int width = input.type.width;
		int height = input.type.height;
		int[] rows = new int[input.pixels.length];
		for (int y = 0; y < height; y++) {
			blurLine(input.pixels, rows, y * width, 1, width);
		}
		for (int x = 0; x < width; x++) {
			blurLine(rows, output.pixels, x, width, height);
		}
	}

	/** Averages each pixel of one line with its neighbours up to radius away, edges clamped. */
	private void blurLine(int[] in, int[] out, int start, int step, int length) {
		for (int i = 0; i < length; i++) {
			int[] sum = new int[4];
			int count = 0;
			for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++) {
				int pixel = in[start + j * step];
				for (int c = 0; c < 4; c++) {
					sum[c] += (pixel >>> (c * 8)) & 0xFF;
				}
				count++;
			}
			int blurred = 0;
			for (int c = 0; c < 4; c++) {
				blurred |= (sum[c] / count) << (c * 8);
			}
			out[start + i * step] = blurred;
		}
	}

	public void destroy() {
	}
}
