package com.jaldatix;

import com.jaldatix.client.ClientSetup;
import com.jaldatix.door.DoorPush;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

/**
 * Mod entry point (client + server). Registers content, the door push handler
 * and, on the client only, the client setup. The client classes are reachable
 * only behind the {@code FMLEnvironment.dist.isClient()} guard, so they are
 * never loaded on a dedicated server.
 */
@Mod(JaldaTix.MODID)
public class JaldaTix {
    public static final String MODID = "jaldatix";

    /**
     * Deferred content is registered on both sides. Client setup is added only on a client dist,
     * so no client class is loaded on a dedicated server.
     */
    public JaldaTix(IEventBus modEventBus) {
        Registration.register(modEventBus);
        DoorPush.register();
        if (FMLEnvironment.dist.isClient()) {
            ClientSetup.register(modEventBus);
        }
    }
}
