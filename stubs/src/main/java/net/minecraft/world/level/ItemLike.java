// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.ItemLike: only what this mod and the stand-in host use.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
