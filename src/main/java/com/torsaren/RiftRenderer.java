package com.torsaren;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * Draws the rift as an irregular floating ring: an End portal disc at the core, a crying-obsidian
 * rim around it and a faint purple halo that fades out to nothing.
 */
public class RiftRenderer extends EntityRenderer<RiftEntity, RiftRenderer.State> {

	// The textured rim right around the portal disc.
	private static final Identifier RIM =
		Identifier.withDefaultNamespace("textures/block/crying_obsidian.png");
	// The faint halo right outside the rim: a pale purple wash, so a walker notices the ring
	// before they reach it.
	private static final Identifier HALO =
		Identifier.withDefaultNamespace("textures/block/purple_stained_glass.png");

	private static final int SEGMENTS = 32;
	private static final int FULL_BRIGHT = 0xF000F0; // full block and sky light
	/**
	 * RX, RY and CY are repeated as literals in RiftEntity's flecks and sound positions. Change
	 * them together.
	 */
	private static final float RX = 0.5f;  // horizontal ring radius
	private static final float RY = 1.15f; // vertical ring radius — taller than wide
	private static final float CY = 1.3f;  // height of the ring's center above the entity origin

	public static class State extends EntityRenderState {
		float scale;
		float yaw;
		int seed;
	}

	public RiftRenderer(EntityRendererProvider.Context ctx) {
		super(ctx);
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extractRenderState(RiftEntity entity, State state, float pt) {
		super.extractRenderState(entity, state, pt);

		long spawn = entity.getSpawnTime();
		// Open fast and ease out; fade over the last FADE_TICKS of the lifetime.
		float open = Mth.clamp((entity.tickCount + pt) / RiftEntity.OPEN_TICKS, 0f, 1f);
		// Ease-out: at 20 ticks the linear 0.5 becomes 0.75.
		open = 1f - (1f - open) * (1f - open);
		// A spawn time of 0 is not yet stamped. Otherwise the ring shrinks over the last
		// FADE_TICKS of its lifetime; at age 23950 this gives 0.5.
		float left = spawn == 0L ? 1f
			: Mth.clamp((RiftEntity.LIFETIME - (entity.level().getGameTime() - spawn))
				/ (float) RiftEntity.FADE_TICKS, 0f, 1f);
		// While closing, shrink over either the lifetime fade or the faster post-use close.
		int c = entity.getClose();
		float close = 1f;
		if (c >= 0) {
			// A counter above CLOSE_TICKS can only come from the fade. At or below it, CLOSE_TICKS
			// is the divisor for both kinds of close.
			int total = c > RiftEntity.CLOSE_TICKS ? RiftEntity.FADE_TICKS : RiftEntity.CLOSE_TICKS;
			close = Mth.clamp((c - pt) / total, 0f, 1f);
			// For example, 0.5 becomes 0.25.
			close = close * close; // accelerate the shrink a touch, like something snapping shut
		}
		state.scale = open * Math.min(left, close);
		state.yaw = entity.getYRot();
		// Entity id as the seed keeps each ring's shape steady from frame to frame and different
		// between rifts.
		state.seed = entity.getId();
	}

	@Override
	public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		super.submit(state, pose, collector, camera);
		if (state.scale <= 0.001f) return;

		pose.pushPose();
		// Negated yaw, matching the entity's rotation convention.
		pose.rotateDegrees(Axis.YP, -state.yaw);

		float t = state.ageInTicks;
		// A ±3% breathing pulse with a period of about 63 ticks.
		float sc = state.scale * (1f + 0.03f * Mth.sin(t * 0.1f));

		// Each ring point lives at a unit angle with an irregular radius, so the rim is rough and
		// hand-made rather than a perfect lathe. Seeded by the entity so any two rifts differ.
		float[][] ring = new float[SEGMENTS][3];
		for (int k = 0; k < SEGMENTS; k++) {
			float a = (float) (2 * Math.PI * k / SEGMENTS);
			// The radius multiplier stays between 0.69 and 1.31: one fixed 3-lobe term, one slowly
			// drifting 5-lobe term and one faster 9-lobe term.
			float j = 1f + 0.16f * Mth.sin(3f * a + state.seed)
				+ 0.09f * Mth.sin(5f * a - 2 * state.seed + t * 0.05f)
				+ 0.06f * Mth.sin(9f * a + t * 0.11f);
			// Entries are cos, sin and radius multiplier. band() and pt() read them by these
			// indexes.
			ring[k] = new float[]{ Mth.cos(a), Mth.sin(a), j };
		}

		// Alpha is full once the scale reaches 2/3.
		final float alpha = Math.min(1f, state.scale * 1.5f);

		// The interior is a flat fan from the center point out to the rim.
		collector.submitCustomGeometry(pose, RenderTypes.endPortal(), (entry, buf) -> {
			for (int k = 0; k < SEGMENTS; k++) {
				float[] a = ring[k];
				float[] b = ring[(k + 1) % SEGMENTS];
				float ax = RX * sc * a[2] * a[0], ay = CY + RY * sc * a[2] * a[1];
				float bx = RX * sc * b[2] * b[0], by = CY + RY * sc * b[2] * b[1];
				// Render both windings so the disc shows from either side.
				for (int side = 0; side < 2; side++) {
					// The two faces sit ±0.001 off the plane and the bands ±0.002, so the layers
					// do not z-fight.
					float z = side == 0 ? 0.001f : -0.001f;
					if (side == 0) {
						buf.addVertex(entry, 0f, CY, z);
						buf.addVertex(entry, ax, ay, z);
						buf.addVertex(entry, bx, by, z);
						// The third vertex is repeated so each fan slice goes out as a
						// four-vertex quad collapsed into a triangle.
						buf.addVertex(entry, bx, by, z);
					} else {
						buf.addVertex(entry, 0f, CY, z);
						buf.addVertex(entry, bx, by, z);
						// Reversed order gives the back face the opposite winding.
						buf.addVertex(entry, ax, ay, z);
						buf.addVertex(entry, ax, ay, z);
					}
				}
			}
		});

		// Two bands outward from the rim: the textured rim at steady alpha and the soft halo
		// that dissolves the rest of the way to nothing.
		band(collector, pose, RenderTypes.entityTranslucentEmissive(RIM), ring, sc,
			1f, 1.13f, 0.90f * alpha, 0.90f * alpha);
		// The halo starts where the rim ends (1.13) and fades to zero alpha at 1.55.
		band(collector, pose, RenderTypes.entityTranslucentEmissive(HALO), ring, sc,
			1.13f, 1.55f, 0.45f * alpha, 0f);

		pose.popPose();
	}

	/** One band between inner/outer radius multipliers, fading from aIn to aOut outward. */
	private static void band(SubmitNodeCollector collector, PoseStack pose, RenderType type,
							 float[][] ring, float sc, float in, float out, float aIn, float aOut) {
		collector.submitCustomGeometry(pose, type, (entry, buf) -> {
			for (int k = 0; k < SEGMENTS; k++) {
				float[] a = ring[k], b = ring[(k + 1) % SEGMENTS];
				for (int side = 0; side < 2; side++) {
					// inner-a, outer-a, outer-b, inner-b, double-sided
					float[][] pts = {
						pt(a, sc, in), pt(a, sc, out), pt(b, sc, out), pt(b, sc, in) };
					float[] alphas = { aIn, aOut, aOut, aIn };
					for (int i = 0; i < 4; i++) {
						// The back side walks the corners in reverse to flip the winding.
						int idx = (side == 0) ? i : 3 - i;
						float[] q = pts[idx];
						float[] src = (idx == 0 || idx == 1) ? a : b;
						// ARGB with white RGB; only the alpha byte varies.
						buf.addVertex(entry, q[0], q[1], side == 0 ? 0.002f : -0.002f)
							.setColor(((int) (Mth.clamp(alphas[idx], 0f, 1f) * 255) << 24) | 0xFFFFFF)
							.setUv(0.5f + 0.5f * src[0] * (idx == 1 || idx == 2 ? 1f : 0.6f),
								0.5f + 0.5f * src[1] * (idx == 1 || idx == 2 ? 1f : 0.6f))
							.setOverlay(OverlayTexture.NO_OVERLAY)
							.setLight(FULL_BRIGHT)
							.setNormal(entry, 0f, 0f, side == 0 ? 1f : -1f);
					}
				}
			}
		});
	}

	/** A ring point scaled radially from the ring's center by `mul`. */
	private static float[] pt(float[] u, float sc, float mul) {
		// Index 2 is the ring's per-point irregular radius.
		return new float[]{ RX * sc * u[2] * u[0] * mul, CY + RY * sc * u[2] * u[1] * mul };
	}
}
