package com.torsaren;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * A ring that hangs in the air, faintly visible over the landscape. Anything that walks into it is
 * teleported to a safe dry-land surface spot roughly 75-125 thousand blocks away. Once someone has
 * gone through, it closes.
 */
public class RiftEntity extends Entity {

	/** Open & idle this long (≈ a Minecraft day), then fade. */
	public static final int LIFETIME = 24000;
	/**
	 * Two seconds. The renderer uses only this to ease the ring open.
	 */
	public static final int OPEN_TICKS = 40;   // expansion into existence
	public static final int FADE_TICKS = 100;  // shrink into the distance
	/**
	 * FADE_TICKS must stay above CLOSE_TICKS: the renderer reads a counter above CLOSE_TICKS as a
	 * fade and anything lower as a post-use close.
	 */
	public static final int CLOSE_TICKS = 60;  // a faster snap-shut right after someone walks through

	/** Travel distance range, in blocks. */
	static final double MIN_DIST = 75_000;
	static final double MAX_DIST = 125_000;

	/** Game time the rift opened — separate from tickCount so it survives a save and resumes its fade. */
	private static final EntityDataAccessor<Long> SPAWN =
		SynchedEntityData.defineId(RiftEntity.class, EntityDataSerializers.LONG);
	/** Ticks left on the shrink-to-nothing close animation. -1 = idle. */
	private static final EntityDataAccessor<Integer> CLOSE =
		SynchedEntityData.defineId(RiftEntity.class, EntityDataSerializers.INT);

	/** Set once anyone walks through; the ring then closes instead of lingering. */
	private boolean used;

	/**
	 * No physics and no gravity, so the ring stays put at the height it was placed.
	 */
	public RiftEntity(EntityType<?> type, Level level) {
		super(type, level);
		this.noPhysics = true;
		this.setNoGravity(true);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		// A spawn time of 0 means not yet stamped, and a close counter of -1 means idle. tick()
		// and the renderer both test for these exact values.
		builder.define(SPAWN, 0L).define(CLOSE, -1);
	}

	public long getSpawnTime() {
		return this.entityData.get(SPAWN);
	}

	public void setSpawnTime(long t) {
		this.entityData.set(SPAWN, t);
	}

	public int getClose() {
		return this.entityData.get(CLOSE);
	}

	@Override
	public void tick() {
		super.tick();

		if (this.level().isClientSide()) {
			clientFx();
			return;
		}

		ServerLevel level = (ServerLevel) this.level();
		long now = level.getGameTime();

		// Stamp the spawn time on the first server tick if it wasn't set at placement.
		if (getSpawnTime() == 0L) setSpawnTime(now);

		int close = getClose();
		if (close >= 0) {
			// Shrink-to-nothing close animation, then discard.
			if (close == 30) { // a nudge right as it snaps the rest of the way shut
				level.playSound(null, getX(), getY() + 1.3, getZ(), SoundEvents.AMETHYST_CLUSTER_BREAK,
					SoundSource.AMBIENT, 1.2f, 0.5f);
			}
			// The counter is decremented before the check, so a stored value is never 0. From
			// CLOSE_TICKS the rift is discarded 60 ticks later.
			if (--close <= 0) { vanish(level); return; }
			this.entityData.set(CLOSE, close);
		} else {
			long age = now - getSpawnTime();
			// Once the fade starts, the line below the fade/close branch keeps it from taking
			// anyone, because used is still false.
			if (age >= LIFETIME) { this.entityData.set(CLOSE, FADE_TICKS); return; }
			// About once every 180 ticks (≈9 s) on average.
			if (random.nextInt(180) == 0) { // an occasional drone so far-off rifts are a hint, not a siren
				level.playSound(null, getX(), getY() + 1.3, getZ(), SoundEvents.PORTAL_AMBIENT,
					SoundSource.AMBIENT, 0.12f, 1.7f);
			}
		}

		// A rift fading out at the end of its lifetime takes no one; one closing after use still
		// takes latecomers.
		if (close >= 0 && !used) return;

		// The trigger is this entity's own 1.0 × 2.6 box. During a post-use close, every entity in
		// the box is still moved each tick.
		for (Entity e : level.getEntities(this, getBoundingBox(), RiftEntity::canTravel)) {
			// Only the first successful trip starts the close; used keeps it from restarting on
			// later trips.
			if (travel(level, e) && !used) beginClose(level);
		}
	}

	/**
	 * Passengers are skipped. A spectator or any entity whose canUsePortal(true) is false never
	 * travels.
	 */
	private static boolean canTravel(Entity e) {
		return !(e instanceof RiftEntity) && e.isAlive() && !e.isPassenger()
			&& !e.isSpectator() && e.canUsePortal(true);
	}

	/** First person through: play the travel cue, mark used, and start a faster close. */
	private void beginClose(ServerLevel level) {
		used = true;
		this.entityData.set(CLOSE, CLOSE_TICKS);
		level.playSound(null, getX(), getY() + 1.3, getZ(), SoundEvents.PORTAL_TRAVEL,
			SoundSource.AMBIENT, 0.5f, 1.5f);
		level.playSound(null, getX(), getY() + 1.3, getZ(), SoundEvents.BEACON_DEACTIVATE,
			SoundSource.AMBIENT, 1.0f, 1.4f);
	}

	/** Final discard at the end of the shrink. The rift is gone. */
	private void vanish(ServerLevel level) {
		level.sendParticles(ParticleTypes.REVERSE_PORTAL, getX(), getY() + 1.3, getZ(),
			60, 0.3, 0.8, 0.3, 0.4);
		level.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 1.3, getZ(),
			12, 0.2, 0.6, 0.2, 0.08);
		level.playSound(null, getX(), getY() + 1.3, getZ(), SoundEvents.ENDER_EYE_DEATH,
			SoundSource.AMBIENT, 1.0f, 0.7f);
		level.playSound(null, getX(), getY() + 1.3, getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE,
			SoundSource.AMBIENT, 1.5f, 0.6f);
		discard();
	}

	/**
	 * Returns true only if the entity was actually moved. Both failure paths leave the rift open
	 * for the next tick.
	 */
	private boolean travel(ServerLevel level, Entity e) {
		Vec3 dest = findDestination(level, e.position());
		if (dest == null) return false; // couldn't resolve a spot; try again next sweep

		Vec3 from = e.position();
		// The logged distance is horizontal only, since from.y is used at both ends.
		TorsarenMod.LOGGER.info("Rift: {} -> {} ({} blocks)",
			e.getName().getString(), dest, (int) Math.sqrt(from.distanceToSqr(dest.x, from.y, dest.z)));

		level.sendParticles(ParticleTypes.REVERSE_PORTAL, from.x, from.y + e.getBbHeight() / 2.0f, from.z,
			40, 0.3, 0.5, 0.3, 0.3);
		level.playSound(null, from.x, from.y, from.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS,
			1.0f, 0.6f);

		// Same level, so the dimension never changes. The zero velocity drops the momentum the
		// walker came in with.
		Entity moved = e.teleport(new TeleportTransition(
			level, dest, Vec3.ZERO, e.getYRot(), e.getXRot(),
			TeleportTransition.DO_NOTHING));
		if (moved == null) return false;
		// Clears any fall distance carried over from before the jump, so it is not charged at the
		// landing spot.
		moved.resetFallDistance();

		level.sendParticles(ParticleTypes.PORTAL, dest.x, dest.y + 1.0, dest.z, 60, 0.4, 0.8, 0.4, 0.5);
		level.playSound(null, dest.x, dest.y, dest.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS,
			1.0f, 1.2f);
		// The extra arrival cue plays only for players.
		if (moved instanceof ServerPlayer) {
			level.playSound(null, dest.x, dest.y, dest.z, SoundEvents.PORTAL_TRAVEL, SoundSource.PLAYERS,
				0.25f, 1.0f);
		}
		return true;
	}

	/** A safe dry-land surface spot 75-125k blocks away in any direction, or null if none was found. */
	static Vec3 findDestination(ServerLevel level, Vec3 from) {
		RandomSource r = level.getRandom();
		ChunkGenerator gen = level.getChunkSource().getGenerator();
		RandomState rs = level.getChunkSource().randomState();

		// Up to 40 random tries per call. If all fail the result is null and the walker stays put.
		for (int i = 0; i < 40; i++) {
			double ang = r.nextDouble() * Math.PI * 2;                       // any compass direction
			double dist = MIN_DIST + r.nextDouble() * (MAX_DIST - MIN_DIST); // 75-125k blocks
			// For example, from x=0 with ang=0 and dist=100000, x=100000 and z=0.
			int x = (int) Math.floor(from.x + Math.cos(ang) * dist);
			int z = (int) Math.floor(from.z + Math.sin(ang) * dist);

			// Only x and z matter to the border test; 64 is just a placeholder height.
			if (!level.getWorldBorder().isWithinBounds(new BlockPos(x, 64, z))) continue;
			// Keep the destination clear of the ocean.
			if (gen.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, level, rs) <= level.getSeaLevel()) continue;

			// Arithmetic shift, so x=100000 gives chunk 6250 and x=-1 gives chunk -1. This may
			// generate terrain, which is why the cheaper ocean test runs first.
			level.getChunk(x >> 4, z >> 4); // force the column loaded before reading its surface
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			BlockPos feet = new BlockPos(x, y, z);
			// Centred in the block so the walker's box does not overlap neighbouring columns.
			if (isSafe(level, feet)) return new Vec3(x + 0.5, y, z + 0.5);
		}
		return null;
	}

	/** Standable spot: solid non-dangerous ground, two clear blocks of headroom, no open fluid. */
	private static boolean isSafe(ServerLevel level, BlockPos feet) {
		// Rejects spots at the very bottom of the world or within three blocks of the top.
		if (feet.getY() <= level.getMinY() + 1 || feet.getY() >= level.getMaxY() - 3) return false;
		BlockPos below = feet.below();
		BlockState ground = level.getBlockState(below);
		// A fluid in the ground block is rejected, including a waterlogged one.
		if (!ground.getFluidState().isEmpty()) return false;
		if (!ground.isFaceSturdy(level, below, Direction.UP)) return false;
		if (ground.is(BlockTags.LEAVES) || ground.is(BlockTags.FIRE) || ground.is(BlockTags.CAMPFIRES)
			|| ground.is(Blocks.MAGMA_BLOCK) || ground.is(Blocks.CACTUS) || ground.is(Blocks.POWDER_SNOW)) return false;
		// Feet and head blocks must both be free of collision and fluid.
		for (int dy = 0; dy < 2; dy++) {
			BlockPos p = feet.above(dy);
			BlockState s = level.getBlockState(p);
			if (!s.getCollisionShape(level, p).isEmpty() || !s.getFluidState().isEmpty()) return false;
			if (s.is(BlockTags.FIRE)) return false;
		}
		return true;
	}

	/** Faint client-side flecks drifting in toward the ring's center. */
	private void clientFx() {
		// While closing, emit flecks more often.
		boolean closing = getClose() >= 0;
		// While closing, a fleck is spawned on half the ticks, otherwise on a quarter of them.
		if (closing ? random.nextInt(2) != 0 : random.nextInt(4) != 0) return;
		double a = random.nextDouble() * Math.PI * 2;
		double yaw = Math.toRadians(getYRot());
		// Place a point on the rim, in the ring's own plane, then push it into world space.
		double lx = Math.cos(a) * 0.5, ly = getY() + 1.3 + Math.sin(a) * 1.15;
		double wx = getX() + Math.cos(yaw) * lx, wz = getZ() + Math.sin(yaw) * lx;
		// The velocity is 15% of the offset to the centre, so each fleck drifts inward.
		level().addParticle(ParticleTypes.REVERSE_PORTAL, wx, ly, wz,
			(getX() - wx) * 0.15, (getY() + 1.3 - ly) * 0.15, (getZ() - wz) * 0.15);
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return false; // cannot be damaged
	}

	@Override
	public boolean isAttackable() {
		return false;
	}

	@Override
	public boolean isPickable() {
		return false; // passers-by walk through it; you can't click it
	}

	@Override
	protected void readAdditionalSaveData(ValueInput in) {
		// A missing spawn loads as 0 and is restamped on the next server tick. A missing close
		// loads as idle.
		setSpawnTime(in.getLongOr("spawn", 0L));
		this.entityData.set(CLOSE, in.getIntOr("close", -1));
		used = in.getBooleanOr("used", false);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput out) {
		// These key names must match the ones read in readAdditionalSaveData.
		out.putLong("spawn", getSpawnTime());
		out.putInt("close", getClose());
		out.putBoolean("used", used);
	}
}
