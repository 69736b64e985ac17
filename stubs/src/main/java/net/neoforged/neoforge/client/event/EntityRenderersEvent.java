// Stand-in for NeoForge 21.1's net.neoforged.neoforge.client.event.EntityRenderersEvent: only what this mod and the stand-in host use.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = new HashMap<>();

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                BlockEntityRendererProvider<T> provider) {
            providers.put(type, provider);
        }

        /**
         * NeoForge's event has no such getter; here it lets the host read back what a mod
         * registered.
         */
        public BlockEntityRendererProvider<?> provider(BlockEntityType<?> type) {
            return providers.get(type);
        }
    }
}
