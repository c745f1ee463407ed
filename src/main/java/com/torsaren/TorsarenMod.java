package com.torsaren;

import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * A rare rift — a glowing ring hanging in mid-air — opens near an overworld player for a single
 * in-game day. Anyone who walks into it is wrenched across the world to a dry-land surface spot
 * tens of thousands of blocks away. There is no return. After a while, it fades away entirely.
 */
@Mod(TorsarenMod.MODID)
@EventBusSubscriber(modid = TorsarenMod.MODID)
public class TorsarenMod {

	public static final String MODID = "torsaren";
	public static final Logger LOGGER = LogUtils.getLogger();

	/** Check for a fresh rift this often, in ticks (200 -> a check every ten seconds). */
	static final int CHECK_INTERVAL = 200;
	/** 1 in this N sweeps spawns one for a given player -> a rift every ~2.5 minutes on average. */
	static final int SPAWN_ODDS = 15;
	/** Never more than this many rifts within 96 blocks of one player. */
	static final int MAX_NEARBY = 2;

	static final DeferredRegister.Entities ENTITIES = DeferredRegister.createEntities(MODID);
	public static final DeferredHolder<EntityType<?>, EntityType<RiftEntity>> RIFT =
		ENTITIES.registerEntityType("rift", RiftEntity::new, MobCategory.MISC,
			b -> b.sized(1.0f, 2.6f).fireImmune().clientTrackingRange(10).updateInterval(20));

	public TorsarenMod(IEventBus modBus) {
		ENTITIES.register(modBus);
	}

	@SubscribeEvent
	static void onLevelTick(LevelTickEvent.Post event) {
		// Rifts spawn only in the server-side overworld.
		if (!(event.getLevel() instanceof ServerLevel level) || level.dimension() != Level.OVERWORLD) return;
		// Every player is rolled on the same tick.
		if (level.getGameTime() % CHECK_INTERVAL != 0) return;

		RandomSource rnd = level.getRandom();
		for (ServerPlayer player : level.players()) {
			// Each player gets an independent 1-in-15 roll.
			if (player.isSpectator() || rnd.nextInt(SPAWN_ODDS) != 0) continue;
			AABB near = player.getBoundingBox().inflate(96);
			// Closing and fading rifts also count toward the cap.
			if (level.getEntitiesOfClass(RiftEntity.class, near).size() >= MAX_NEARBY) continue;
			trySpawn(level, player, rnd);
		}
	}

	/** Drop a rift 14-44 blocks from the player, in any direction, on a dry spot. */
	private static void trySpawn(ServerLevel level, ServerPlayer player, RandomSource rnd) {
		// After 8 failed tries it gives up until the next check.
		for (int i = 0; i < 8; i++) {
			double ang = rnd.nextDouble() * Math.PI * 2;
			// 14 to 44 blocks.
			double dist = 14 + rnd.nextDouble() * 30;
			int x = (int) Math.floor(player.getX() + Math.cos(ang) * dist);
			int z = (int) Math.floor(player.getZ() + Math.sin(ang) * dist);
			// Only already-loaded chunks are used, so spawning never generates terrain.
			if (!level.hasChunkAt(new BlockPos(x, 64, z))) continue;

			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			BlockPos pos = new BlockPos(x, y, z);
			if (!level.getFluidState(pos.below()).isEmpty() || !level.getFluidState(pos).isEmpty()) continue;
			boolean clear = true;
			// Three clear blocks, enough for the 2.6-block-tall box.
			for (int dy = 0; dy < 3; dy++) {
				clear &= level.getBlockState(pos.above(dy)).getCollisionShape(level, pos.above(dy)).isEmpty();
			}
			if (!clear) continue;

			RiftEntity rift = new RiftEntity(RIFT.get(), level);
			// The ring's center is drawn RiftRenderer.CY above this origin, so it hovers over the spot.
			rift.snapTo(x + 0.5, y, z + 0.5, rnd.nextFloat() * 360f, 0f);
			// Stamped here so the lifetime counts from placement rather than from the first tick.
			rift.setSpawnTime(level.getGameTime());
			level.addFreshEntity(rift);
			level.playSound(null, x + 0.5, y + 1, z + 0.5, SoundEvents.END_PORTAL_SPAWN,
				SoundSource.AMBIENT, 0.35f, 1.6f);
			return;
		}
	}
}
