// Stand-in for the game's block tags.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class BlockTags {
	/**
	 * Only three of the game's block tags.
	 */
	public static final TagKey<Block> LEAVES = of("leaves"), FIRE = of("fire"), CAMPFIRES = of("campfires");

	private static TagKey<Block> of(String path) {
		return new TagKey<>(Identifier.withDefaultNamespace(path));
	}
}
