// Stand-in for Mojang's rotation axes.
package com.mojang.math;

public record Axis(float x, float y, float z) {
	public static final Axis YP = new Axis(0, 1, 0);
}
