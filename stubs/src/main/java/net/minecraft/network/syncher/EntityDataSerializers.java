// Stand-in for the game's synced-data value kinds.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
	public static final EntityDataSerializer<Long> LONG = new EntityDataSerializer<>();
	public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>();
}
