// Stand-in for the game's world-generation random state, passed through.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
