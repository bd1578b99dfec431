package com.mellanex.popstar.utils;

/**
 * Bridge into the game engine; implemented by the engine's native library, which the launcher
 * activity loads.
 */
public class GalrovelJNI {
	/**
	 * Calling this before the native library is loaded throws UnsatisfiedLinkError.
	 */
	public static native void sendMessage(int msg);

	public static native void sendTime(int date, String day);
}
