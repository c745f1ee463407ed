// Stand-in for Mojang's pose stack: a stack of joml matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

import com.mojang.math.Axis;

public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.push(new Pose(new Matrix4f()));
	}

	public void pushPose() {
		poses.push(new Pose(new Matrix4f(last().pose())));
	}

	public void popPose() {
		poses.pop();
	}

	public Pose last() {
		return poses.peek();
	}

	public void rotateDegrees(Axis axis, float degrees) {
		last().pose().rotate((float) Math.toRadians(degrees), axis.x(), axis.y(), axis.z());
	}

	/**
	 * No normal matrix here, unlike the game's pose.
	 */
	public record Pose(Matrix4f pose) {
	}
}
