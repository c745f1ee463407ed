// Stand-in for the game's save reader: reads what a ValueOutput wrote, a missing key giving the fallback.
package net.minecraft.world.level.storage;

import java.util.Map;

public record ValueInput(Map<String, Object> values) {
	public long getLongOr(String key, long fallback) {
		return (Long) values.getOrDefault(key, fallback);
	}

	public int getIntOr(String key, int fallback) {
		return (Integer) values.getOrDefault(key, fallback);
	}

	public boolean getBooleanOr(String key, boolean fallback) {
		return (Boolean) values.getOrDefault(key, fallback);
	}
}
