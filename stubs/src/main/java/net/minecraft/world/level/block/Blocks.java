// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.Blocks: only what this mod and the stand-in host use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block OAK_PLANKS = register("oak_planks");
    public static final Block SPRUCE_PLANKS = register("spruce_planks");
    public static final Block BIRCH_PLANKS = register("birch_planks");
    /** The one signal source: it powers the six blocks beside it. */
    public static final Block REDSTONE_BLOCK = register("redstone_block");
    public static final Block IRON_BARS = register("iron_bars");
    public static final Block TRIPWIRE_HOOK = register("tripwire_hook");
    public static final Block CHAIN = register("chain");
    public static final Block GLASS_PANE = register("glass_pane");
    public static final Block PISTON = register("piston");
    public static final Block IRON_BLOCK = register("iron_block");
    public static final Block BAMBOO = register("bamboo");
    public static final Block REDSTONE_LAMP = register("redstone_lamp");
    public static final Block GLASS = register("glass");
    public static final Block QUARTZ_BLOCK = register("quartz_block");
    public static final Block ANVIL = register("anvil");

    private Blocks() {
    }

    private static Block register(String name) {
        // Every entry is a plain Block with the same stone-coloured, zero-strength properties.
        // Vanilla gives each block its own class and properties, such as AirBlock for air.
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name),
                new Block(BlockBehaviour.Properties.of().mapColor(MapColor.STONE)));
    }
}
