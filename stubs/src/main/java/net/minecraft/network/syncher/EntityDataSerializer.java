// Stand-in for the game's synced-data value kind.
package net.minecraft.network.syncher;

public class EntityDataSerializer<T> {
}
