// Stand-in for the game's renderer: runs each submitted geometry at once and records its vertices
// (position with the pose applied, colour) per render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeStorage implements SubmitNodeCollector {
	public final Map<RenderType, List<Vertex>> vertices = new LinkedHashMap<>();

	public static class Vertex {
		public final Vector3f pos;
		public int color = -1;

		Vertex(Vector3f pos) {
			this.pos = pos;
		}
	}

	@Override
	public void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer renderer) {
		List<Vertex> out = vertices.computeIfAbsent(type, t -> new ArrayList<>());
		renderer.render(pose.last(), new VertexConsumer() {
			public VertexConsumer addVertex(PoseStack.Pose p, float x, float y, float z) {
				out.add(new Vertex(p.pose().transformPosition(x, y, z, new Vector3f())));
				return this;
			}

			public VertexConsumer setColor(int argb) {
				out.get(out.size() - 1).color = argb;
				return this;
			}

			// UV, overlay, light and normal are dropped here, while the game's buffers write them.
			public VertexConsumer setUv(float u, float v) {
				return this;
			}

			public VertexConsumer setOverlay(int overlay) {
				return this;
			}

			public VertexConsumer setLight(int light) {
				return this;
			}

			public VertexConsumer setNormal(PoseStack.Pose p, float x, float y, float z) {
				return this;
			}
		});
	}
}
