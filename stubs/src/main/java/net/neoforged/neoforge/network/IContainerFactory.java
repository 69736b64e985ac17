// Stand-in for NeoForge 21.1's net.neoforged.neoforge.network.IContainerFactory: only what this mod and the stand-in host use.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public interface IContainerFactory<T extends AbstractContainerMenu> extends MenuType.MenuSupplier<T> {
    T create(int windowId, Inventory inv, RegistryFriendlyByteBuf data);

    /** Without extra data from the server. */
    @Override
    default T create(int windowId, Inventory inv) {
        return create(windowId, inv, null);
    }
}
