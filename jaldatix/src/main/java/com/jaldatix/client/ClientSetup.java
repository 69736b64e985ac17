/*
 * Wires up the client side: on the mod bus it registers block entity renderers for the door and
 * the bench and binds the bench menu to BenchScreen, and it hooks ClientPick's listeners right
 * away.
 */
package com.jaldatix.client;

import com.jaldatix.Registration;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public final class ClientSetup {
	private ClientSetup() {
	}

	public static void register(final IEventBus modEventBus) {
		modEventBus.addListener(ClientSetup::registerRenderers);
		modEventBus.addListener(ClientSetup::registerScreens);

		// ClientPick adds its listeners to NeoForge's game bus rather than the mod bus, so it is
		// called directly.
		ClientPick.register();
	}

	private static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
		event.registerBlockEntityRenderer(Registration.DOOR_BE.get(), GrandDoorRenderer::new);
		event.registerBlockEntityRenderer(Registration.BENCH_BE.get(), GrandBenchRenderer::new);
	}

	private static void registerScreens(final RegisterMenuScreensEvent event) {
		event.register(Registration.BENCH_MENU.get(), BenchScreen::new);
	}
}
