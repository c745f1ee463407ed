/*
 * Tests RiftRenderer's output and a client-side rift's particles on a Level built with true, where
 * ServerLevel passes false. Each rift is built by loading a saved map rather than being ticked
 * into being. The renderer is built once through RiftExample and shared by both tests, and scale
 * reads back a state extracted at partial tick 0.
 */
package com.torsaren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;

class RiftRendererTest {

	static RiftRenderer renderer;

	@BeforeAll
	static void load() {
		renderer = RiftExample.renderer(RiftExample.load());
	}

	static RiftEntity clientRift(Level level, Map<String, Object> saved) {
		RiftEntity rift = TorsarenMod.RIFT.get().create(level);
		rift.load(new ValueInput(saved));
		return rift;
	}

	static float scale(RiftEntity rift) {
		RiftRenderer.State state = renderer.createRenderState();
		renderer.extractRenderState(rift, state, 0f);
		return state.scale;
	}

	@Test
	void rendersDiscRimAndFadingHaloTurnedByYaw() {
		Level level = new Level(true);
		level.gameTime = 1000;
		RiftEntity rift = clientRift(level, Map.of("spawn", 1000L));
		rift.snapTo(0, 0, 0, 90f, 0f);
		// Spawned at the current game time with tickCount 20, the rift renders at scale 0.75.
		rift.tickCount = 20;
		RiftRenderer.State state = renderer.createRenderState();
		SubmitNodeStorage out = RiftExample.render(renderer, rift, state);
		assertEquals(0.75f, state.scale, 1e-5);
		assertEquals(List.of("end_portal", "entity_translucent_emissive", "entity_translucent_emissive"),
			out.vertices.keySet().stream().map(t -> t.name()).toList());
		out.vertices.values().forEach(v -> {
			assertEquals(32 * 2 * 4, v.size());
			// Turned 90 degrees, the ring stands in the z-y plane.
			assertTrue(v.stream().allMatch(p -> Math.abs(p.pos.x) < 0.01f));
			assertTrue(v.stream().anyMatch(p -> Math.abs(p.pos.z) > 0.3f));
		});
		// The third layer is the halo, whose alphas are only 0 and (int)(0.45f × 255) = 114, a
		// fade from 114 down to 0.
		List<Integer> haloAlphas = out.vertices.values().stream().skip(2).findFirst().get().stream()
			.map(p -> p.color >>> 24).distinct().sorted().toList();
		assertEquals(List.of(0, (int) (0.45f * 255)), haloAlphas);

		rift.tickCount = 100;
		// At tickCount 100 and 50 ticks before the lifetime ends, the scale is 0.5, while a rift
		// with close counter 30 gets 0.25.
		level.gameTime = 1000 + RiftEntity.LIFETIME - 50;
		assertEquals(0.5f, scale(rift), 1e-5);
		level.gameTime = 1000;
		RiftEntity closing = clientRift(level, Map.of("spawn", 1000L, "close", 30));
		closing.tickCount = 100;
		assertEquals(0.25f, scale(closing), 1e-5);
		level.gameTime = 1000 + RiftEntity.LIFETIME;
		// At exactly LIFETIME no layer is drawn at all.
		assertTrue(RiftExample.render(renderer, rift, renderer.createRenderState()).vertices.isEmpty());
	}

	@Test
	void clientRiftShedsRimFlecksMoreOftenWhileClosing() {
		Level level = new Level(true);
		RiftEntity open = clientRift(level, Map.of()), closing = clientRift(level, Map.of("close", 30));
		for (int t = 0; t < 400; t++) open.tick();
		int idle = level.particles.size();
		for (Level.Effect p : level.particles) {
			assertSame(ParticleTypes.REVERSE_PORTAL, p.what());
			// Every fleck lies on the ellipse with half-width 0.5 and half-height 1.15 around y
			// 1.3; z is not checked.
			assertEquals(1, Math.pow(p.x() / 0.5, 2) + Math.pow((p.y() - 1.3) / 1.15, 2), 1e-6);
		}
		for (int t = 0; t < 400; t++) closing.tick();
		// Integer division: with 20 idle flecks, the closing rift needs more than 30.
		assertTrue(level.particles.size() - idle > idle * 3 / 2, idle + " then " + (level.particles.size() - idle));
		// Client ticks leave both saved values as loaded, whereas a server tick replaces a spawn
		// time of 0.
		assertEquals(0, open.getSpawnTime());
		assertEquals(30, closing.getClose());
	}
}
