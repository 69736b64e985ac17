package com.jaldatix.door;

import com.jaldatix.bench.Cost;

import java.util.List;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * The catalog of door models: id, animation duration, material, hardness and crafting costs per type.
 * Catalog order is the index used by {@link #byIndex}, so types can be appended without breaking
 * existing doors.
 */
public enum DoorType {
    /** 0 — sliding panel. */
    SLIDING("sliding", 34, Mat.WOOD, true, 3f,
            Cost.planks(18), Cost.of(Items.IRON_INGOT, 6)),
    /**
     * 1 — the cage slab: a heavy DENSE-BAR grille (many fine iron spikes across the opening) with a
     * squared wooden frame, a top-mounted chain winch and end bolsters. Wide enough to seal.
     */
    PRISON("prison", 22, Mat.METAL, true, 5f,
            Cost.of(Items.IRON_BARS, 18), Cost.of(Items.IRON_INGOT, 6), Cost.of(Items.TRIPWIRE_HOOK, 1)),

    /** 2 — YARD-LONG grated iron portcullis SLAB: a tall stone-framed arch with drop bars, hung on chains. */
    PORTCULLIS("portcullis", 52, Mat.METAL, true, 5f,
            Cost.of(Items.IRON_BARS, 24), Cost.of(Items.IRON_INGOT, 10), Cost.of(Items.CHAIN, 4)),
    /** 3 — BIG drawbridge: plank deck with iron straps hung from winch chains. */
    DRAWBRIDGE("drawbridge", 46, Mat.WOOD, true, 3f,
            Cost.planks(30), Cost.of(Items.CHAIN, 6), Cost.of(Items.IRON_INGOT, 8)),
    /** 4 — industrial ROLLING garage door: corrugated slats slide up through a tall header. */
    GARAGE("garage", 44, Mat.METAL, true, 4f,
            Cost.of(Items.IRON_INGOT, 16), Cost.of(Items.GLASS_PANE, 6), Cost.of(Items.PISTON, 1)),
    /** 5 — VAULT: a thick reinforced iron slab, plated with a bright finned locking ring and a sealed face. */
    VAULT("vault", 60, Mat.METAL, true, 8f,
            Cost.of(Items.IRON_BLOCK, 4), Cost.of(Items.DIAMOND, 1), Cost.of(Items.REDSTONE, 4)),
    /** 6 — shoji: papered panel on a wooden lattice. */
    SHOJI("shoji", 28, Mat.WOOD, true, 1f,
            Cost.of(Items.PAPER, 12), Cost.of(Items.STICK, 18), Cost.of(Items.BAMBOO, 4)),
    /** 7 — sci-fi: slab with a centre glow strip. */
    SCIFI("scifi", 16, Mat.METAL, true, 5f,
            Cost.of(Items.IRON_INGOT, 14), Cost.of(Items.QUARTZ, 8), Cost.of(Items.REDSTONE_LAMP, 1)),
    /** 8 — wild-west saloon: louvered swing doors. */
    SALOON("saloon", 14, Mat.WOOD, false, 2f,
            Cost.planks(12), Cost.of(Items.STICK, 8), Cost.of(Items.IRON_INGOT, 2)),
    /** 9 — glass: clear panel with brass corner posts — the slide shows through it. */
    GLASS("glass", 30, Mat.GLASS, true, 1.5f,
            Cost.of(Items.GLASS, 10), Cost.of(Items.IRON_INGOT, 6), Cost.of(Items.COPPER_INGOT, 4)),
    /** 10 — manor: twin wooden panel doors divided by a muntin stile — grand-foyer entry. */
    MANOR("manor", 44, Mat.WOOD, true, 3f,
            Cost.planks(24), Cost.of(Items.GOLD_INGOT, 3), Cost.of(Items.IRON_INGOT, 4)),
    /** 11 — estate: wrought-iron grille over leather-hung wooden gates — a chateau gate-pair. */
    ESTATE("estate", 40, Mat.METAL, true, 5f,
            Cost.of(Items.IRON_BARS, 20), Cost.of(Items.GOLD_INGOT, 4), Cost.of(Items.IRON_INGOT, 8)),
    /** 12 — palace: gilded corner-post frame with a heavy calmly-rising panel and keystone. */
    PALACE("palace", 36, Mat.GOLD, true, 4f,
            Cost.of(Items.QUARTZ_BLOCK, 6), Cost.of(Items.GOLD_INGOT, 10), Cost.of(Items.GLOWSTONE_DUST, 4)),
    /** 13 — security: reinforced biometric slab between recessed status-eye wings. */
    SCANNER("scanner", 50, Mat.METAL, true, 6f,
            Cost.of(Items.IRON_INGOT, 14), Cost.of(Items.REDSTONE, 6), Cost.of(Items.ENDER_EYE, 1));

    /** Door size in blocks: two wide, three tall. */
    public static final int WIDTH = 2, HEIGHT = 3;

    /**
     * The index is declaration order. Reordering or inserting types remaps every saved index.
     * Out-of-range input returns null, which callers must handle.
     */
    public static DoorType byIndex(int i) {
        DoorType[] all = DoorType.values();
        return (i >= 0 && i < all.length) ? all[i] : null;
    }

    /**
     * Also forms the block name through blockName(), so changing it renames the block.
     */
    private final String id;

    /** Full open/close ANIMATION duration in ticks. */
    private final int durationTicks;

    private final Mat mat;
    /**
     * False only for SALOON among the listed types.
     */
    private final boolean solidWhenClosed;
    private final float hardness;
    private final List<Cost> costs;

    /** Map colour + sound for a type — the ONLY place the materials are defined. */
    private enum Mat {
        WOOD(MapColor.WOOD, SoundType.WOOD),
        METAL(MapColor.METAL, SoundType.METAL),
        GLASS(MapColor.COLOR_LIGHT_BLUE, SoundType.GLASS),
        GOLD(MapColor.GOLD, SoundType.METAL);
        final MapColor color;
        final SoundType sound;
        Mat(MapColor color, SoundType sound) { this.color = color; this.sound = sound; }
    }

    /**
     * List.of makes an unmodifiable copy of the varargs and rejects a null Cost with
     * NullPointerException.
     */
    DoorType(String id, int durationTicks, Mat mat, boolean solidWhenClosed, float hardness, Cost... costs) {
        this.id = id;
        this.durationTicks = durationTicks;
        this.mat = mat;
        this.solidWhenClosed = solidWhenClosed;
        this.hardness = hardness;
        this.costs = List.of(costs);
    }

    public String id() { return id; }

    /**
     * For example, "sliding" gives "door_sliding".
     */
    public String blockName() { return "door_" + id; }

    /**
     * Also scales the bed cooldowns in DoorSounds, so longer doors get longer cooldowns.
     */
    public int durationTicks() { return durationTicks; }

    public boolean solidWhenClosed() { return solidWhenClosed; }

    /**
     * True only for GLASS-material types, which here means GLASS alone.
     */
    public boolean translucent() { return mat == Mat.GLASS; }

    public List<Cost> costs() { return costs; }

    /** Block properties for this door. */
    public BlockBehaviour.Properties properties() {
        // Explosion resistance is twice the hardness; VAULT's 8 gives 16. noOcclusion stops the
        // door hiding neighbouring faces, and PushReaction.BLOCK stops pistons from moving it.
        return BlockBehaviour.Properties.of()
                .mapColor(mat.color).strength(hardness, hardness * 2f)
                .sound(mat.sound).noOcclusion().pushReaction(PushReaction.BLOCK);
    }

}
