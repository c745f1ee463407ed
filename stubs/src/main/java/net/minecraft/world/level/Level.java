// Stand-in for the game's world, on either side; it records the particles and sounds it was given.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Level {
	public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.withDefaultNamespace("overworld"));
	public long gameTime;
	public final List<Effect> particles = new ArrayList<>(), sounds = new ArrayList<>();
	private final boolean clientSide;

	public Level(boolean clientSide) {
		this.clientSide = clientSide;
	}

	public boolean isClientSide() {
		return clientSide;
	}

	public long getGameTime() {
		return gameTime;
	}

	/**
	 * Records every particle on either side, unlike the game, where a server level ignores this
	 * call.
	 */
	public void addParticle(ParticleOptions type, double x, double y, double z, double vx, double vy, double vz) {
		particles.add(new Effect(type, x, y, z));
	}

	public record Effect(Object what, double x, double y, double z) {
	}
}
