package com.jaldatix.bench;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * One crafting cost of a door: a count of one item, or of any item in a tag.
 */
public final class Cost {
    /** Ticks each of a tag's items stays on show before the next one. */
    private static final int CYCLE = 20;

    private final Ingredient ingredient;
    private final boolean tag;
    private final int count;

    private Cost(Ingredient ingredient, boolean tag, int count) {
        this.ingredient = ingredient;
        this.tag = tag;
        this.count = count;
    }

    public static Cost of(Item item, int count) {
        return new Cost(Ingredient.of(item), false, count);
    }

    /** Any planks, through the item tag {@code minecraft:planks}. */
    public static Cost planks(int count) {
        return new Cost(Ingredient.of(ItemTags.PLANKS), true, count);
    }

    public int count() { return count; }

    public boolean isTag() { return tag; }

    /** The same item, or one in the tag. */
    public boolean matches(ItemStack stack) {
        return ingredient.test(stack);
    }

    /** A new stack to show: the item, or the tag's items in turn as the ticks go by. */
    public ItemStack display(long ticks) {
        ItemStack[] items = ingredient.getItems();
        return items[Math.floorMod(ticks / CYCLE, items.length)].copy();
    }
}
