// Stand-in for the game's collision shape: empty for non-solid blocks.
package net.minecraft.world.phys.shapes;

public record VoxelShape(boolean isEmpty) {
}
