// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.Items: only what this mod and the stand-in host use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item STONE = block(Blocks.STONE);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
    public static final Item SPRUCE_PLANKS = block(Blocks.SPRUCE_PLANKS);
    public static final Item BIRCH_PLANKS = block(Blocks.BIRCH_PLANKS);
    public static final Item REDSTONE_BLOCK = block(Blocks.REDSTONE_BLOCK);
    public static final Item IRON_BARS = block(Blocks.IRON_BARS);
    public static final Item TRIPWIRE_HOOK = block(Blocks.TRIPWIRE_HOOK);
    public static final Item CHAIN = block(Blocks.CHAIN);
    public static final Item GLASS_PANE = block(Blocks.GLASS_PANE);
    public static final Item PISTON = block(Blocks.PISTON);
    public static final Item IRON_BLOCK = block(Blocks.IRON_BLOCK);
    public static final Item BAMBOO = block(Blocks.BAMBOO);
    public static final Item REDSTONE_LAMP = block(Blocks.REDSTONE_LAMP);
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item QUARTZ_BLOCK = block(Blocks.QUARTZ_BLOCK);
    public static final Item ANVIL = block(Blocks.ANVIL);
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item COPPER_INGOT = item("copper_ingot");
    public static final Item DIAMOND = item("diamond");
    public static final Item REDSTONE = item("redstone");
    public static final Item PAPER = item("paper");
    public static final Item STICK = item("stick");
    public static final Item QUARTZ = item("quartz");
    public static final Item GLOWSTONE_DUST = item("glowstone_dust");
    public static final Item ENDER_EYE = item("ender_eye");

    static {
        // Minecraft fills the planks tag from data when tags load, whereas here the three plank
        // items are bound to it once, when this class first initialises.
        BuiltInRegistries.ITEM.tag(ItemTags.PLANKS, OAK_PLANKS, SPRUCE_PLANKS, BIRCH_PLANKS);
    }

    private Items() {
    }

    private static Item block(Block block) {
        return BuiltInRegistries.ITEM.register(BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item item(String name) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
    }
}
