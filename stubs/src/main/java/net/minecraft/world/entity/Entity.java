// Stand-in for the game's entity: position, box, synced data, ticking and saving.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	private static int nextId;
	private final EntityType<?> type;
	private final Level level;
	private final int id = ++nextId;
	private double x, y, z;
	private float yRot, xRot;
	public boolean noPhysics, removed;
	public final SynchedEntityData entityData;
	public final RandomSource random = new RandomSource(id);
	public int tickCount;
	public double fallDistance;
	public Vec3 velocity = Vec3.ZERO;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
		defineSynchedData(builder);
		entityData = builder.data;
	}

	protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

	public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

	protected abstract void readAdditionalSaveData(ValueInput in);

	protected abstract void addAdditionalSaveData(ValueOutput out);

	/**
	 * Writes only the subclass's data, unlike the game, which also saves position, motion and
	 * other common fields.
	 */
	public void save(ValueOutput out) {
		addAdditionalSaveData(out);
	}

	public void load(ValueInput in) {
		readAdditionalSaveData(in);
	}

	/**
	 * Ignored here; the game stores the flag and reports it through isNoGravity.
	 */
	public void setNoGravity(boolean noGravity) {
	}

	/**
	 * Only counts ticks, unlike the game, whose tick also runs base ticking such as fire and
	 * portal checks.
	 */
	public void tick() {
		tickCount++;
	}

	public Level level() {
		return level;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Vec3 position() {
		return new Vec3(x, y, z);
	}

	public float getYRot() {
		return yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public int getId() {
		return id;
	}

	public AABB getBoundingBox() {
		return new AABB(x - type.width() / 2, y, z - type.width() / 2, x + type.width() / 2, y + type.height(), z + type.width() / 2);
	}

	public float getBbHeight() {
		return type.height();
	}

	public Component getName() {
		return new Component(getClass().getSimpleName());
	}

	public boolean isAlive() {
		return !removed;
	}

	public boolean isPassenger() {
		return false;
	}

	public boolean isSpectator() {
		return false;
	}

	public boolean canUsePortal(boolean allowPassengers) {
		return true;
	}

	public void snapTo(double x, double y, double z, float yRot, float xRot) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yRot = yRot;
		this.xRot = xRot;
	}

	public Entity teleport(TeleportTransition t) {
		snapTo(t.position().x, t.position().y, t.position().z, t.yRot(), t.xRot());
		velocity = t.deltaMovement();
		t.postTeleportTransition().onTransition(this);
		return this;
	}

	public void resetFallDistance() {
		fallDistance = 0;
	}

	public void discard() {
		removed = true;
	}

	public boolean isAttackable() {
		return true;
	}

	public boolean isPickable() {
		return true;
	}
}
