/*
 * Screen size in pixels set at startup, plus reference banner dimensions.
 */
package com.dradelia.freebirdsound;

public class ScreenConstants {
	public static int screenWidth;
	public static int screenHeight;
	public static final int imageWidth = 500;
	public static final int imageHeight = 200;
}
