/*
 * Collects the mod's blocks, items, block entity types, menu type and creative tab into five
 * deferred registers under the mod id. Static initialization fills the registers: the door loop
 * creates one block and one item per door type, and the later holders build on those entries.
 * Every supplier runs only when its registry event fires, so each get() inside a supplier resolves
 * lazily. register must attach all five registers to the mod event bus before those events fire.
 */
package com.jaldatix;

import com.jaldatix.bench.BenchMenu;
import com.jaldatix.bench.GrandBenchBlock;
import com.jaldatix.bench.GrandBenchBlockEntity;
import com.jaldatix.door.DoorType;
import com.jaldatix.door.GrandDoorBlock;
import com.jaldatix.door.GrandDoorBlockEntity;
import com.jaldatix.door.GrandDoorItem;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** All deferred registry holders. */
public final class Registration {
    private Registration() {}

    /**
     * Each register uses the mod id as its namespace, so names like grand_bench become
     * jaldatix:grand_bench.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, JaldaTix.MODID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, JaldaTix.MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, JaldaTix.MODID);
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, JaldaTix.MODID);
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, JaldaTix.MODID);

    // ---- One door block + item per door type ----------------------------------

    public static final Map<DoorType, DeferredHolder<Block, GrandDoorBlock>> DOOR_BLOCKS = new EnumMap<>(DoorType.class);
    public static final Map<DoorType, DeferredHolder<Item, GrandDoorItem>> DOOR_ITEMS = new EnumMap<>(DoorType.class);
    static {
        // The block and the item for a type share the name type.blockName(); the EnumMaps iterate
        // in DoorType ordinal order, which sets the creative tab's door order.
        for (DoorType type : DoorType.values()) {
            // The supplier captures this loop's type; the GrandDoorBlock itself is built later,
            // when the block registry fires.
            DeferredHolder<Block, GrandDoorBlock> block = BLOCKS.register(type.blockName(),
                    () -> new GrandDoorBlock(type, type.properties()));
            // DOOR_BLOCKS must be filled here, during static initialization, because the DOOR_BE
            // supplier later streams over DOOR_BLOCKS.values() to list its valid blocks.
            DOOR_BLOCKS.put(type, block);
            // The item carries the door type.
            DOOR_ITEMS.put(type, ITEMS.register(type.blockName(),
                    () -> new GrandDoorItem(block.get(), new Item.Properties(), type)));
        }
    }

    /** The crafting bench block and its item. */
    public static final DeferredHolder<Block, GrandBenchBlock> BENCH_BLOCK = BLOCKS.register("grand_bench",
            () -> new GrandBenchBlock(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.5f, 6f)
                    .sound(SoundType.WOOD).noOcclusion()));
    /**
     * BENCH_BLOCK.get() sits inside the supplier, so it is called only when the item registry
     * fires, not during class initialization.
     */
    public static final DeferredHolder<Item, BlockItem> BENCH_ITEM = ITEMS.register("grand_bench",
            () -> new BlockItem(BENCH_BLOCK.get(), new Item.Properties()));

    /**
     * One block entity type serves every door block; with no entries in DOOR_BLOCKS the
     * valid-block array would be empty. build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GrandDoorBlockEntity>> DOOR_BE =
            BLOCK_ENTITIES.register("grand_door", () -> BlockEntityType.Builder
                    .of(GrandDoorBlockEntity::new, DOOR_BLOCKS.values().stream().map(DeferredHolder::get).toArray(Block[]::new))
                    .build(null));

    /**
     * Only the bench block may host this block entity type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GrandBenchBlockEntity>> BENCH_BE =
            BLOCK_ENTITIES.register("grand_bench", () -> BlockEntityType.Builder
                    .of(GrandBenchBlockEntity::new, BENCH_BLOCK.get()).build(null));

    /** The bench GUI (see {@link com.jaldatix.bench.BenchMenu}). */
    public static final DeferredHolder<MenuType<?>, MenuType<BenchMenu>> BENCH_MENU =
            MENUS.register("grand_bench", () -> IMenuTypeExtension.create(
                    (windowId, inv, buf) -> new BenchMenu(windowId, inv)));

    /**
     * The tab icon is the VAULT door item, and the tab lists the bench first, followed by each
     * door item.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register("jaldatix",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.jaldatix"))
                    .icon(() -> new ItemStack(DOOR_ITEMS.get(DoorType.VAULT).get()))
                    .displayItems((params, output) -> {
                        output.accept(BENCH_ITEM.get());
                        for (DoorType t : DoorType.values()) {
                            output.accept(DOOR_ITEMS.get(t).get());
                        }
                    })
                    .build());

    /**
     * Called from the mod constructor; registering every DeferredRegister here lets NeoForge fire
     * their registry events for the entries declared above.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);
        TABS.register(modEventBus);
    }
}
