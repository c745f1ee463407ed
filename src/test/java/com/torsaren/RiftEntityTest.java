/*
 * Tests the rift entity's server-side life on flat worlds. In these worlds flat, rift and walker
 * place a rift and a player on the same spot at y 70, and ServerLevel.tick drives every step. The
 * rift is added first, so it ticks before the player. The cases cover a trip and the close
 * countdown it starts, terrain with nowhere to land, the fade at the end of the lifetime, saving
 * and loading mid-close, and refusal of damage. RiftExample.load runs once beforehand so that
 * TorsarenMod.RIFT holds a registered type.
 */
package com.torsaren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

class RiftEntityTest {

	@BeforeAll
	static void load() {
		RiftExample.load();
	}

	static ServerLevel flat(int surface, Block ground) {
		return new ServerLevel(3, (x, z) -> surface, ground);
	}

	static RiftEntity rift(ServerLevel level) {
		RiftEntity rift = TorsarenMod.RIFT.get().create(level);
		rift.snapTo(0.5, 70, 0.5, 0, 0);
		// The spawn time is the coming tick's game time, because ServerLevel.tick raises the time
		// before it ticks entities, so on its first tick the rift sees a game time equal to its
		// spawn time.
		rift.setSpawnTime(level.getGameTime() + 1);
		level.addFreshEntity(rift);
		return rift;
	}

	/** A player standing in the rift's box. */
	static ServerPlayer walker(ServerLevel level, String name) {
		ServerPlayer player = new ServerPlayer(level, name);
		player.snapTo(0.5, 70, 0.5, 0, 0);
		level.addFreshEntity(player);
		return player;
	}

	@Test
	void walkerIsCarriedFarAndRiftClosesSixtyTicksLater() {
		ServerLevel level = flat(70, Blocks.STONE);
		RiftEntity rift = rift(level);
		ServerPlayer ada = walker(level, "Ada");
		ada.velocity = new Vec3(0.3, -0.5, 0);
		ada.fallDistance = 4;
		level.tick();

		double d = RiftExample.distance(ada, 0.5, 0.5);
		// Only horizontal distance from the rift's column counts, and it must be more than 74 999
		// and less than 125 001.
		assertTrue(d > 74_999 && d < 125_001, "distance " + d);
		assertEquals(70, ada.getY());
		assertEquals(Vec3.ZERO, ada.velocity);
		assertEquals(0, ada.fallDistance);
		assertTrue(level.particles.stream().anyMatch(p -> p.what() == ParticleTypes.PORTAL && p.x() == ada.getX()));
		assertTrue(level.sounds.stream().anyMatch(s -> s.what() == SoundEvents.PORTAL_TRAVEL && s.x() == ada.getX()));
		assertEquals(RiftEntity.CLOSE_TICKS, rift.getClose());

		// Bo arrives during the close. The next CLOSE_TICKS - 1 ticks still carry him and leave
		// the rift standing, and the tick after them removes it, CLOSE_TICKS ticks after Ada's
		// trip.
		ServerPlayer bo = walker(level, "Bo");
		for (int t = 1; t < RiftEntity.CLOSE_TICKS; t++) level.tick();
		assertTrue(RiftExample.distance(bo, 0.5, 0.5) > 74_999);
		assertFalse(rift.removed);
		level.tick();
		assertTrue(rift.removed);
	}

	@Test
	void withNoSafeSpotTheWalkerStaysAndRiftStaysOpen() {
		// The test expects no landing in any of these three worlds: surface 40 leaves water above
		// every column below sea level 63, magma is the only floor, and a border of size 1000 is
		// far smaller than any trip.
		ServerLevel ocean = flat(40, Blocks.STONE), magma = flat(70, Blocks.MAGMA_BLOCK), bordered = flat(70, Blocks.STONE);
		bordered.getWorldBorder().size = 1000;
		for (ServerLevel level : new ServerLevel[] { ocean, magma, bordered }) {
			RiftEntity rift = rift(level);
			ServerPlayer ada = walker(level, "Ada");
			level.tick();
			assertEquals(0.5, ada.getX());
			assertEquals(-1, rift.getClose());
			assertFalse(rift.removed);
		}
	}

	@Test
	void riftLeftAloneFadesTakingNoOneAndVanishes() {
		ServerLevel level = flat(70, Blocks.STONE);
		level.gameTime = 50_000;
		RiftEntity rift = rift(level);
		// Back-dated so that after the next tick the rift is exactly LIFETIME old; starting at 50
		// 000 keeps this spawn time positive for any LIFETIME up to 50 000.
		rift.setSpawnTime(level.gameTime + 1 - RiftEntity.LIFETIME);
		ServerPlayer ada = walker(level, "Ada");
		level.tick();
		assertEquals(RiftEntity.FADE_TICKS, rift.getClose());
		for (int t = 1; t < RiftEntity.FADE_TICKS; t++) level.tick();
		assertFalse(rift.removed);
		level.tick();
		assertTrue(rift.removed);
		assertEquals(0.5, ada.getX());
		assertTrue(level.sounds.stream().anyMatch(s -> s.what() == SoundEvents.ENDER_EYE_DEATH));
		assertTrue(level.particles.stream().anyMatch(p -> p.what() == ParticleTypes.END_ROD));
	}

	@Test
	void saveAndLoadKeepSpawnAndClose() {
		ServerLevel level = flat(70, Blocks.STONE);
		RiftEntity rift = rift(level);
		walker(level, "Ada");
		level.tick();
		// The first tick carries Ada and sets the counter to CLOSE_TICKS, and the second lowers it
		// by one, which the loaded copy must show.
		level.tick();
		ValueOutput out = new ValueOutput();
		rift.save(out);
		RiftEntity copy = TorsarenMod.RIFT.get().create(level);
		copy.load(new ValueInput(out.values));
		assertEquals(rift.getSpawnTime(), copy.getSpawnTime());
		assertEquals(RiftEntity.CLOSE_TICKS - 1, copy.getClose());
		rift.discard();
		copy.snapTo(0.5, 70, 0.5, 0, 0);
		level.addFreshEntity(copy);
		ServerPlayer bo = walker(level, "Bo");
		level.tick();
		assertTrue(RiftExample.distance(bo, 0.5, 0.5) > 74_999, "a latecomer after reload");

		RiftEntity bare = TorsarenMod.RIFT.get().create(level);
		// Empty saved data gives spawn time 0 and counter -1; the rift's first tick then replaces
		// that 0 with the current game time.
		bare.load(new ValueInput(Map.of()));
		assertEquals(0, bare.getSpawnTime());
		assertEquals(-1, bare.getClose());
		level.addFreshEntity(bare);
		level.tick();
		assertEquals(level.getGameTime(), bare.getSpawnTime());
	}

	@Test
	void riftCannotBeHurtAttackedOrPicked() {
		RiftEntity rift = rift(flat(70, Blocks.STONE));
		assertFalse(rift.hurtServer((ServerLevel) rift.level(), new DamageSource(), 5f));
		assertFalse(rift.isAttackable());
		assertFalse(rift.isPickable());
	}
}
