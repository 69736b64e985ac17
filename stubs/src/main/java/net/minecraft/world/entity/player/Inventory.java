// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.player.Inventory: only what this mod and the stand-in host use.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/** 36 slots (0-8 the hotbar) and an off-hand. */
public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.EMPTY));
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getItem(int slot) {
        return slot < items.size() ? items.get(slot) : offhand.get(slot - items.size());
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /** Fills matching stacks, then empty slots; returns false when some is left over. */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack s = items.get(i);
                if (pass == 0 ? s.is(stack.getItem()) : s.isEmpty()) {
                    int room = stack.getMaxStackSize() - s.getCount();
                    int moved = Math.min(room, stack.getCount());
                    if (moved <= 0) continue;
                    if (s.isEmpty()) items.set(i, new ItemStack(stack.getItem(), moved));
                    else s.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        return stack.isEmpty();
    }

    /** What does not fit is dropped at the player's feet. */
    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack)) {
            player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), stack));
        }
    }

    public void setChanged() {
    }

    /** Makes this inventory a copy of the other. */
    public void replaceWith(Inventory other) {
        for (int i = 0; i < items.size(); i++) items.set(i, other.items.get(i).copy());
        offhand.set(0, other.offhand.get(0).copy());
        selected = other.selected;
    }
}
