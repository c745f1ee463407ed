// Stand-in for the game's heightmap kinds.
package net.minecraft.world.level.levelgen;

public class Heightmap {
	public enum Types { MOTION_BLOCKING_NO_LEAVES, WORLD_SURFACE_WG }
}
