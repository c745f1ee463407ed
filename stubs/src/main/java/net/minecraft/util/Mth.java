// Stand-in for the game's math helpers.
package net.minecraft.util;

public class Mth {
	public static float clamp(float v, float min, float max) {
		return Math.max(min, Math.min(max, v));
	}

	/**
	 * Exact, not the game's table.
	 */
	public static float sin(float a) {
		return (float) Math.sin(a);
	}

	public static float cos(float a) {
		return (float) Math.cos(a);
	}
}
