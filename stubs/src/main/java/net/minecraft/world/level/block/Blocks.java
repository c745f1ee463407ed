// Stand-in for the game's blocks.
package net.minecraft.world.level.block;

public class Blocks {
	/**
	 * Every block here has no tags, unlike the game's blocks.
	 */
	public static final Block AIR = new Block(false, false), STONE = new Block(true, false), WATER = new Block(false, true),
		MAGMA_BLOCK = new Block(true, false), CACTUS = new Block(true, false), POWDER_SNOW = new Block(false, false);
}
