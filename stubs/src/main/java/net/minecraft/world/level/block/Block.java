// Stand-in for the game's block: solid or not, fluid or not, and its tags.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
	public final boolean solid, fluid;
	public final List<TagKey<Block>> tags;
	private final BlockState state = new BlockState(this);

	@SafeVarargs
	public Block(boolean solid, boolean fluid, TagKey<Block>... tags) {
		this.solid = solid;
		this.fluid = fluid;
		this.tags = List.of(tags);
	}

	public BlockState defaultBlockState() {
		return state;
	}
}
