// Stand-in for the game's sounds.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public class SoundEvents {
	public static final SoundEvent END_PORTAL_SPAWN = of("end_portal_spawn"), AMETHYST_CLUSTER_BREAK = of("amethyst_cluster_break"),
		PORTAL_AMBIENT = of("portal_ambient"), PORTAL_TRAVEL = of("portal_travel"), BEACON_DEACTIVATE = of("beacon_deactivate"),
		ENDER_EYE_DEATH = of("ender_eye_death"), AMETHYST_BLOCK_RESONATE = of("amethyst_block_resonate"),
		ENDERMAN_TELEPORT = of("enderman_teleport");

	private static SoundEvent of(String path) {
		return new SoundEvent(Identifier.withDefaultNamespace(path));
	}
}
