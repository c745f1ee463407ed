/*
 * Tests the mod's registration and its rift spawning, which happens as ServerLevel.tick advances
 * game time. shore gives each player a fresh world: west of x = 0 the surface is 40, under water
 * up to sea level 63, and east of it stone reaches 70. riftsNear searches 96 blocks around the
 * player's box. The spawn tests tick for up to 20 000 ticks, then check where rifts appear, the
 * sound that marks them, and which players or worlds get none.
 */
package com.torsaren;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

class TorsarenModTest {

	static RiftRenderer renderer;

	@BeforeAll
	static void load() {
		renderer = RiftExample.renderer(RiftExample.load());
	}

	/** A player at the shore of a world with sea west of x=0 and land east of it. */
	static ServerPlayer shore() {
		ServerPlayer player = new ServerPlayer(new ServerLevel(7, (x, z) -> x < 0 ? 40 : 70, Blocks.STONE), "Ada");
		player.snapTo(0.5, 70, 0.5, 0, 0);
		((ServerLevel) player.level()).addFreshEntity(player);
		return player;
	}

	static List<RiftEntity> riftsNear(ServerPlayer player) {
		return ((ServerLevel) player.level()).getEntitiesOfClass(RiftEntity.class, player.getBoundingBox().inflate(96));
	}

	@Test
	void loadingRegistersRiftTypeAndRenderer() throws IOException {
		EntityType<RiftEntity> type = TorsarenMod.RIFT.get();
		assertEquals(1.0f, type.width());
		assertEquals(2.6f, type.height());
		assertInstanceOf(RiftEntity.class, type.create(new Level(true)));
		assertNotNull(renderer);
		// Reads the mod descriptor from the class path and checks that its modId matches MODID.
		String toml = new String(getClass().getResourceAsStream("/META-INF/neoforge.mods.toml").readAllBytes());
		assertTrue(toml.contains("modId=\"" + TorsarenMod.MODID + "\""));
	}

	@Test
	void riftOpensNearPlayerOnDryLand() {
		ServerPlayer player = shore();
		ServerLevel level = (ServerLevel) player.level();
		while (riftsNear(player).isEmpty()) {
			level.tick();
			// The 20 000-tick cap turns a rift that never opens into a failure instead of an
			// endless loop.
			assertTrue(level.getGameTime() < 20_000);
		}
		RiftEntity rift = riftsNear(player).get(0);
		// Rifts open only on game times divisible by CHECK_INTERVAL, stamped with that time as
		// their spawn time.
		assertEquals(0, level.getGameTime() % TorsarenMod.CHECK_INTERVAL);
		assertEquals(level.getGameTime(), rift.getSpawnTime());
		double d = Math.hypot(rift.getX() - player.getX(), rift.getZ() - player.getZ());
		assertTrue(d >= 13 && d <= 45, "distance " + d);
		// x above 0 is the land side, and y 70 is its surface.
		assertTrue(rift.getX() > 0 && rift.getY() == 70, "on the land side: " + rift.position());
		assertTrue(level.sounds.stream().anyMatch(s -> s.what() == SoundEvents.END_PORTAL_SPAWN && s.x() == rift.getX()));
	}

	@Test
	void noRiftForSpectatorsOtherDimensionsOrPastTheCap() {
		ServerPlayer spectator = shore(), visitor = shore(), player = shore();
		spectator.spectator = true;
		((ServerLevel) visitor.level()).dimension = new ResourceKey<>(Identifier.withDefaultNamespace("the_nether"));
		ServerLevel crowded = (ServerLevel) player.level();
		for (int i = 0; i < 2; i++) {
			RiftEntity rift = TorsarenMod.RIFT.get().create(crowded);
			rift.snapTo(20.5 + 10 * i, 70, 0.5, 0, 0);
			// Spawn time 1, not 0: RiftEntityTest shows that a 0 is replaced by the game time on
			// the first tick.
			rift.setSpawnTime(1);
			crowded.addFreshEntity(rift);
		}
		for (int t = 0; t < 20_000; t++) {
			// Each world ticks once per round, 20 000 rounds in all.
			for (ServerPlayer p : List.of(spectator, visitor, player)) ((ServerLevel) p.level()).tick();
		}
		assertEquals(0, riftsNear(spectator).size());
		assertEquals(0, riftsNear(visitor).size());
		assertEquals(TorsarenMod.MAX_NEARBY, riftsNear(player).size());
	}
}
