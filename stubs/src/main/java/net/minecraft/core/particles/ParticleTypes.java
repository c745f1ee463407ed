// Stand-in for the game's particles.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public class ParticleTypes {
	public static final ParticleOptions REVERSE_PORTAL = of("reverse_portal"), END_ROD = of("end_rod"), PORTAL = of("portal");

	private static ParticleOptions of(String path) {
		return new ParticleOptions(Identifier.withDefaultNamespace(path));
	}
}
