// Stand-in for the game's terrain generator: a surface-height function of x and z.
package net.minecraft.world.level.chunk;

import java.util.function.IntBinaryOperator;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public record ChunkGenerator(IntBinaryOperator surface) {
	public int getBaseHeight(int x, int z, Heightmap.Types type, Level level, RandomState randomState) {
		return surface.applyAsInt(x, z);
	}
}
