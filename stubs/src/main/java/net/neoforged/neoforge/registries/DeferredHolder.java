// Stand-in for NeoForge's holder of a registered value.
package net.neoforged.neoforge.registries;

public class DeferredHolder<R, T extends R> {
	T value;

	public T get() {
		if (value == null) throw new IllegalStateException("not registered yet");
		return value;
	}
}
