/*
 * Starts the mod by hand and runs a narrated demo; the tests reuse load, renderer, render and
 * distance. load must run before TorsarenMod.RIFT.get() is called or a renderer is requested,
 * because the rift type and its renderer provider come from the events load posts. main ticks
 * until a rift opens near Ada and renders it at several ages. It then sends both players through
 * it and finally saves and reloads it, printing each step to standard out.
 */
package com.torsaren;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Does the host's part: loads the mod as the loader would, then walks a rift through its life in a stand-in world. */
public class RiftExample {

	/** The loader's steps: the mod bus, the mod, its two subscribers, then the registration events. */
	static EntityRenderersEvent.RegisterRenderers load() {
		// Both subscriber registrations come before the posts, since a bus delivers an event only
		// to listeners registered by then.
		IEventBus modBus = BusBuilder.builder().build();
		new TorsarenMod(modBus);
		// ServerLevel.tick posts LevelTickEvent.Post on this bus, so static listeners on
		// TorsarenMod are reached on every tick.
		NeoForge.EVENT_BUS.register(TorsarenMod.class);
		modBus.register(TorsarenClient.class);
		modBus.post(new RegisterEvent());
		// post returns the event it was given, so callers can read the providers that listeners
		// added to it.
		return modBus.post(new EntityRenderersEvent.RegisterRenderers());
	}

	/** The renderer made by the provider registered for the rift type. */
	static RiftRenderer renderer(EntityRenderersEvent.RegisterRenderers event) {
		return (RiftRenderer) event.providers.get(TorsarenMod.RIFT.get()).create(new EntityRendererProvider.Context());
	}

	static SubmitNodeStorage render(RiftRenderer renderer, RiftEntity rift, RiftRenderer.State state) {
		// With partial tick 0 the stored age is exactly the rift's tickCount.
		renderer.extractRenderState(rift, state, 0f);
		// A fresh storage holds only this call's vertices, kept per render type in submission
		// order.
		SubmitNodeStorage out = new SubmitNodeStorage();
		renderer.submit(state, new PoseStack(), out, new CameraRenderState());
		return out;
	}

	static double distance(Entity a, double x, double z) {
		return Math.hypot(a.getX() - x, a.getZ() - z);
	}

	public static void main(String[] args) {
		RiftRenderer renderer = renderer(load());
		EntityType<RiftEntity> type = TorsarenMod.RIFT.get();
		System.out.printf("Rift type: %.1f x %.1f, rendered by %s%n", type.width(), type.height(), renderer.getClass().getSimpleName());

		// Rolling land and sea; both players stand on land near the origin.
		ServerLevel level = new ServerLevel(42, (x, z) -> 64 + (int) (12 * Math.sin(x / 40.0) * Math.cos(z / 50.0)), Blocks.STONE);
		ServerPlayer first = new ServerPlayer(level, "Ada"), second = new ServerPlayer(level, "Bo");
		first.snapTo(0.5, 64, 0.5, 0, 0);
		second.snapTo(3.5, 64, 0.5, 0, 0);
		level.addFreshEntity(first);
		level.addFreshEntity(second);

		List<RiftEntity> near;
		while ((near = level.getEntitiesOfClass(RiftEntity.class, first.getBoundingBox().inflate(96))).isEmpty()) level.tick();
		RiftEntity rift = near.get(0);
		double x = rift.getX(), z = rift.getZ();
		System.out.printf("Tick %d: a rift opened at %s, %.1f blocks from %s%n",
			level.getGameTime(), rift.position(), distance(first, x, z), first.getName().getString());

		for (int i = 0; i < 10; i++) level.tick();
		show("opening", renderer, rift);
		for (int i = 0; i < 30; i++) level.tick();
		show("open", renderer, rift);
		// This rift is never added to the level and only feeds the renderer; its spawn time is
		// back-dated 23 950 ticks to show it late in its lifetime.
		RiftEntity late = type.create(level);
		late.setSpawnTime(level.getGameTime() - 23950);
		late.tickCount = 40;
		show("late in its lifetime", renderer, late);

		first.snapTo(x, rift.getY(), z, 0, 0);
		level.tick();
		long trip = level.getGameTime();
		System.out.printf("Tick %d: Ada arrived at %s, %.0f blocks away%n", trip, first.position(), distance(first, x, z));
		// Twenty ticks into the close, Bo steps into the rift, which still carries him.
		for (int i = 0; i < 20; i++) level.tick();
		second.snapTo(x, rift.getY(), z, 0, 0);
		level.tick();
		System.out.printf("Tick %d: Bo walked in during the close and arrived at %s, %.0f blocks away%n",
			level.getGameTime(), second.position(), distance(second, x, z));
		for (int i = 0; i < 10; i++) level.tick();
		show("closing after a trip", renderer, rift);

		// Saved mid-close, so the load below shows the counter as it stood at that moment.
		ValueOutput saved = new ValueOutput();
		rift.save(saved);
		while (!rift.removed) level.tick();
		System.out.printf("Tick %d: the rift is gone, %d ticks after the first trip%n", level.getGameTime(), level.getGameTime() - trip);

		RiftEntity loaded = type.create(level);
		loaded.load(new ValueInput(saved.values));
		System.out.printf("Saved and loaded: spawn time %d, close counter %d%n", loaded.getSpawnTime(), loaded.getClose());
	}

	static void show(String moment, RiftRenderer renderer, RiftEntity rift) {
		RiftRenderer.State state = renderer.createRenderState();
		SubmitNodeStorage out = render(renderer, rift, state);
		System.out.printf("Render %s: scale %.2f%n", moment, state.scale);
		out.vertices.forEach((t, v) -> System.out.printf("  %s %s: %d vertices%n", t.name(), t.texture(), v.size()));
	}
}
