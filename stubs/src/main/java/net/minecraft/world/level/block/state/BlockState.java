// Stand-in for the game's block state: answers from its block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(Block block) {
	public FluidState getFluidState() {
		return new FluidState(!block.fluid);
	}

	/**
	 * Ignores level, position and face, unlike the game, which checks the block's shape on that
	 * face.
	 */
	public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) {
		return block.solid;
	}

	public boolean is(TagKey<Block> tag) {
		return block.tags.contains(tag);
	}

	public boolean is(Block other) {
		return block == other;
	}

	public VoxelShape getCollisionShape(Level level, BlockPos pos) {
		return new VoxelShape(!block.solid);
	}
}
