package com.jaldatix.door;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The item of one door type: places its {@link GrandDoorBlock}. */
public class GrandDoorItem extends BlockItem {
    private final DoorType type;

    public GrandDoorItem(Block block, Item.Properties properties, DoorType type) {
        super(block, properties);
        this.type = type;
    }

    public DoorType type() {
        return type;
    }
}
