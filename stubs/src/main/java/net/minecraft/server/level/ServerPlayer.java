// Stand-in for the game's player on the server: a named 0.6 x 1.8 walker.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ServerPlayer extends Entity {
	private static final EntityType<ServerPlayer> TYPE = new EntityType<>(null, 0.6f, 1.8f);
	private final String name;
	public boolean spectator;

	public ServerPlayer(ServerLevel level, String name) {
		super(TYPE, level);
		this.name = name;
	}

	@Override
	public Component getName() {
		return new Component(name);
	}

	@Override
	public boolean isSpectator() {
		return spectator;
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// Always refuses damage, unlike the game's player, which can be hurt.
		return false;
	}

	@Override
	protected void readAdditionalSaveData(ValueInput in) {
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput out) {
	}
}
