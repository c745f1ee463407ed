// Stand-in for the game's render types.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public class RenderTypes {
	public static RenderType endPortal() {
		return new RenderType("end_portal", null);
	}

	public static RenderType entityTranslucentEmissive(Identifier texture) {
		return new RenderType("entity_translucent_emissive", texture);
	}
}
