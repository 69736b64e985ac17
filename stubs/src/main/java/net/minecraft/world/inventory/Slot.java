// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.Slot: only what this mod and the stand-in host use.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Inventory container;
    private final int slot;
    public final int x;
    public final int y;

    public Slot(Inventory container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }
}
