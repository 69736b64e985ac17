package com.jaldatix.door;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The item of one door type: places its {@link GrandDoorBlock}, which carries the type. */
public class GrandDoorItem extends BlockItem {
    public GrandDoorItem(Block block, Item.Properties properties, DoorType type) {
        super(block, properties);
    }
}
