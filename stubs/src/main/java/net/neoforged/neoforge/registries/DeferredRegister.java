// Stand-in for NeoForge's deferred register: keeps each recipe and builds it at RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
	final List<Runnable> binders = new ArrayList<>();

	/**
	 * The modid is ignored here, unlike NeoForge, which uses it as the namespace of each
	 * registered name.
	 */
	public static Entities createEntities(String modid) {
		return new Entities();
	}

	public void register(IEventBus modBus) {
		modBus.addListener(RegisterEvent.class, event -> binders.forEach(Runnable::run));
	}

	public static class Entities extends DeferredRegister<EntityType<?>> {
		public <E extends Entity> DeferredHolder<EntityType<?>, EntityType<E>> registerEntityType(String name,
				EntityType.EntityFactory<E> factory, MobCategory category, UnaryOperator<EntityType.Builder<E>> builder) {
			DeferredHolder<EntityType<?>, EntityType<E>> holder = new DeferredHolder<>();
			binders.add(() -> holder.value = builder.apply(new EntityType.Builder<>(factory)).build());
			return holder;
		}
	}
}
