// Stand-in for the game's world border: a square centred on 0,0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
	public double size = 59_999_968;

	public boolean isWithinBounds(BlockPos pos) {
		return pos.x() >= -size / 2 && pos.x() + 1 <= size / 2 && pos.z() >= -size / 2 && pos.z() + 1 <= size / 2;
	}
}
