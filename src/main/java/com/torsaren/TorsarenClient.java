package com.torsaren;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Client-only wiring; the server never loads this, so EntityRenderers stays out of the dedicated server. */
@EventBusSubscriber(modid = TorsarenMod.MODID, value = Dist.CLIENT)
public class TorsarenClient {

	@SubscribeEvent
	static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// Ties the rift entity type to its renderer; this runs only on the client.
		event.registerEntityRenderer(TorsarenMod.RIFT.get(), RiftRenderer::new);
	}
}
