// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.MenuConstructor: only what this mod and the stand-in host use.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface MenuConstructor {
    AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);
}
