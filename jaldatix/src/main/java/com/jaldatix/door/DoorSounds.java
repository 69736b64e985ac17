package com.jaldatix.door;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Per-type layered audio for a door's open/close travel. Each {@link DoorType} combines start sounds,
 * band-gated looping layers, one-shots at travel points and end sounds, all driven by how the
 * animation progress moves from {@code prev} to {@code now} each tick.
 *
 * <p>Ids without a namespace resolve to vanilla sounds via {@link SoundEvent#createVariableRangeEvent};
 * a few ids use the mod's own namespace.
 */
public final class DoorSounds {

    private DoorSounds() {}

    /** Overall attenuation applied to every door sound. */
    private static final float MASTER = 1.0f;
    /** Gentle boost for the looping layers. */
    private static final float LOOP_GAIN = 1.3f;

    /** Loudness envelope of a looping layer across its travel band. */
    enum Env { BELL, UP, FLAT }

    /** A single sound with its volume and pitch. */
    record Hit(SoundEvent event, float volume, float pitch) {}

    /** A discrete event at a position; {@code dir} gates it to opening (+1), closing (-1), or both (0). */
    record Mark(float at, int dir, Hit hit) {}

    /** Looping layer gated to a travel band, played once every {@code every} ticks. */
    record Loop(SoundEvent event, float volume, float pitch, int every, float from, float to, int dir, Env env) {}

    /** A one-shot on band entry — for creaks that don't repeat while moving. */
    record Bed(SoundEvent event, float volume, float pitch, float from, float to, int dir) {}

    /**
     * One door type's sound layers. build() fills it with unmodifiable copies, so a profile never
     * changes after the static block has run.
     */
    record Profile(List<Hit> start, List<Hit> endOpen, List<Hit> endClosed,
            List<Mark> marks, List<Loop> loops, List<Bed> beds) {}

    // --- builders --------------------------------------------------------------------------------

    /** Ids without a namespace are taken as vanilla ({@code minecraft}) sounds. */
    private static SoundEvent soundEvent(String id) {
        // One event per distinct id, built once and reused.
        return EVENTS.computeIfAbsent(id, key -> {
            // Splits at the first colon only. "jaldatix:gate.roll" gives namespace "jaldatix"
            // and path "gate.roll"; an id with no colon gets the "minecraft" namespace.
            int colon = key.indexOf(':');
            ResourceLocation loc = colon < 0
                    ? ResourceLocation.fromNamespaceAndPath("minecraft", key)
                    : ResourceLocation.fromNamespaceAndPath(key.substring(0, colon), key.substring(colon + 1));
            return SoundEvent.createVariableRangeEvent(loc);
        });
    }

    /**
     * Must stay declared above the static block. Static fields initialise in source order, and the
     * profiles call soundEvent while that block runs, so a later declaration would leave this map
     * null at that point.
     */
    private static final Map<String, SoundEvent> EVENTS = new HashMap<>();

    /** Fluent per-type profile — the sound *identity* of one door. New types just add a block. */
    private static final class ProfileBuilder {
        private final List<Hit> start = new ArrayList<>();
        private final List<Hit> endOpen = new ArrayList<>();
        private final List<Hit> endClosed = new ArrayList<>();
        private final List<Mark> marks = new ArrayList<>();
        private final List<Loop> loops = new ArrayList<>();
        private final List<Bed> beds = new ArrayList<>();

        ProfileBuilder start(String id, float volume, float pitch) { start.add(new Hit(soundEvent(id), volume, pitch)); return this; }
        /**
         * Adds the same hit to both end lists, for doors that sound alike at either end of travel.
         */
        ProfileBuilder end(String id, float volume, float pitch) { return endOpen(id, volume, pitch).endClosed(id, volume, pitch); }
        ProfileBuilder endOpen(String id, float volume, float pitch) { endOpen.add(new Hit(soundEvent(id), volume, pitch)); return this; }
        ProfileBuilder endClosed(String id, float volume, float pitch) { endClosed.add(new Hit(soundEvent(id), volume, pitch)); return this; }

        /** Single event at a {@code 0..1} travel point playing in either direction. */
        ProfileBuilder mark(float at, String id, float volume, float pitch) {
            marks.add(new Mark(at, 0, new Hit(soundEvent(id), volume, pitch))); return this;
        }
        /** Single event only while opening. */
        ProfileBuilder markOpen(float at, String id, float volume, float pitch) {
            marks.add(new Mark(at, 1, new Hit(soundEvent(id), volume, pitch))); return this;
        }
        /** Single event only while closing (e.g. a lock bolt thrown home on the way shut). */
        ProfileBuilder markClose(float at, String id, float volume, float pitch) {
            marks.add(new Mark(at, -1, new Hit(soundEvent(id), volume, pitch))); return this;
        }

        /** Looping layer in both directions (e.g. a slide's scrape, a vault's grind). */
        ProfileBuilder loop(String id, float volume, float pitch, int every, float from, float to, Env env) {
            loops.add(new Loop(soundEvent(id), volume, pitch, every, from, to, 0, env)); return this;
        }
        /** Looping layer while opening (e.g. an iron portcullis rasps up as it rises). */
        ProfileBuilder loopOpen(String id, float volume, float pitch, int every, float from, float to, Env env) {
            loops.add(new Loop(soundEvent(id), volume, pitch, every, from, to, 1, env)); return this;
        }
        /** Looping layer while closing (e.g. a portcullis chain scrapes back down). */
        ProfileBuilder loopClose(String id, float volume, float pitch, int every, float from, float to, Env env) {
            loops.add(new Loop(soundEvent(id), volume, pitch, every, from, to, -1, env)); return this;
        }

        /** One-shot on entering a travel band, firing whichever direction reaches it. */
        ProfileBuilder bed(String id, float volume, float pitch, float from, float to) {
            beds.add(new Bed(soundEvent(id), volume, pitch, from, to, 0)); return this;
        }
        /** One-shot on entering a band while opening. */
        ProfileBuilder bedOpen(String id, float volume, float pitch, float from, float to) {
            beds.add(new Bed(soundEvent(id), volume, pitch, from, to, 1)); return this;
        }
        /** One-shot on entering a band while closing. */
        ProfileBuilder bedClose(String id, float volume, float pitch, float from, float to) {
            beds.add(new Bed(soundEvent(id), volume, pitch, from, to, -1)); return this;
        }

        /**
         * Copies every list into an unmodifiable one, so later additions to this builder never
         * reach a profile that is already built.
         */
        Profile build() {
            return new Profile(List.copyOf(start), List.copyOf(endOpen), List.copyOf(endClosed),
                    List.copyOf(marks), List.copyOf(loops), List.copyOf(beds));
        }
    }

    // --- per-type profiles -----------------------------------------------------------------------

    private static final Map<DoorType, Profile> PROFILES = new EnumMap<>(DoorType.class);

    static {
        // Slide — heavy wooden panel grinding along cracked planks.
        PROFILES.put(DoorType.SLIDING, new ProfileBuilder()
                .start("block.wooden_door.open", 0.7f, 0.8f)
                .loop("block.wood.step", 0.28f, 0.55f, 3, 0.10f, 0.98f, Env.FLAT)      // long timber drag
                .loop("jaldatix:gate.roll", 0.34f, 0.85f, 6, 0.10f, 0.98f, Env.FLAT)  // timber wheels
                .endOpen("block.wooden_door.close", 0.45f, 0.7f)
                .markClose(0.10f, "block.wooden_door.close", 0.9f, 0.7f)   // heavy slab slammed home
                .markClose(0.10f, "jaldatix:gate.thud", 0.45f, 1.0f)  // weight transfers to the sill
                .endClosed("block.lever.click", 0.4f, 0.8f)
                .build());

        // Prison — heavy chain winch — long screeching grind as the spike-bars ratchet up.
        PROFILES.put(DoorType.PRISON, new ProfileBuilder()
                .start("block.chain.place", 0.6f, 0.9f)
                .loop("block.chain.step", 0.35f, 0.9f, 2, 0.02f, 0.30f, Env.FLAT)      // long winch grind up
                .markOpen(0.30f, "block.iron_door.open", 0.7f, 0.8f)         // clang as the bars clear top
                .bed("jaldatix:gate.creak_short", 0.55f, 1.25f, 0.30f, 1.00f)   // wall boing
                .loop("block.gravel.step", 0.18f, 0.6f, 3, 0.32f, 0.98f, Env.FLAT)     // bars shed debris
                .endOpen("block.iron_trapdoor.close", 0.6f, 0.6f)
                .markClose(0.30f, "block.iron_door.close", 1.0f, 0.7f)       // sharp clang, bars slam
                .endClosed("block.chain.hit", 0.5f, 0.9f)
                .build());

        // Portcullis — a chain grind on the way up; on the way down a faster rattle with iron slams
        // along the travel and a heavy clang as it lands.
        ProfileBuilder portcullis = new ProfileBuilder()
                .start("block.chain.place", 0.7f, 0.6f)
                .loopOpen("block.chain.step", 0.28f, 0.7f, 3, 0.0f, 0.98f, Env.FLAT)     // windlass grind
                .loopClose("block.chain.step", 0.45f, 0.8f, 2, 0.64f, 1.0f, Env.UP)      // slack chain falling
                .loopClose("block.chain.step", 0.22f, 0.8f, 3, 0.02f, 0.64f, Env.FLAT)
                .markClose(0.636f, "block.iron_door.close", 1.0f, 0.5f)
                .markClose(0.636f, "block.chain.hit", 0.8f, 0.6f)
                .markClose(0.273f, "block.iron_door.close", 0.6f, 0.55f)
                .markClose(0.091f, "block.iron_trapdoor.close", 0.4f, 0.6f)
                .endOpen("block.iron_trapdoor.close", 0.6f, 0.5f)
                .endOpen("block.chain.place", 0.5f, 0.6f)
                .endClosed("block.iron_door.close", 0.8f, 0.5f)
                .endClosed("block.gravel.step", 0.5f, 0.6f);
        // Ratchet clicks at eight evenly spaced points while raising.
        for (int k = 0; k < 8; k++) {
            // The offset keeps the first click off 0.0, which an opening move starting from rest
            // can never cross, since marks need prev < at. The points run 0.01, 0.135, 0.26 …
            // 0.885.
            float at = k / 8.0f + 0.01f;
            portcullis.markOpen(at, "block.lever.click", 0.55f, 0.7f);
            // Shares its point with the click above, so both sound on the same tick.
            portcullis.markOpen(at, "block.chain.step", 0.6f, 0.7f);
        }
        // Built only after the loop, so the eight ratchet points are part of the profile.
        PROFILES.put(DoorType.PORTCULLIS, portcullis.build());

        // Drawbridge — plank deck rattling on chains, with a heavy thump as it swings past the catch.
        PROFILES.put(DoorType.DRAWBRIDGE, new ProfileBuilder()
                .start("block.wooden_trapdoor.open", 0.8f, 0.6f)
                .loopOpen("block.chain.step", 0.35f, 0.75f, 2, 0.0f, 0.72f, Env.UP)
                .loopClose("block.chain.step", 0.35f, 0.7f, 4, 0.02f, 0.98f, Env.FLAT)
                .bed("jaldatix:gate.creak_long", 0.6f, 0.88f, 0.0f, 1.0f)
                .markOpen(0.72f, "block.wooden_door.close", 1.0f, 0.5f)
                .markOpen(0.72f, "block.chain.hit", 0.7f, 0.6f)
                .markOpen(0.72f, "block.wood.step", 0.6f, 0.5f)
                .endOpen("block.wood.step", 0.4f, 0.5f)
                .endClosed("block.wooden_trapdoor.close", 0.9f, 0.6f)
                .endClosed("block.chain.place", 0.6f, 0.7f)
                .build());

        // Garage — industrial rolling door racking up an incline with mechanical whirr + a clank at top.
        PROFILES.put(DoorType.GARAGE, new ProfileBuilder()
                .start("block.lever.click", 0.6f, 0.7f)
                .start("block.piston.extend", 0.35f, 0.9f)
                .loop("block.gravel.step", 0.20f, 0.65f, 3, 0.04f, 0.96f, Env.FLAT)     // slab friction
                .loop("block.piston.extend", 0.25f, 0.75f, 10, 0.05f, 0.95f, Env.BELL)  // gear whirr mid-roll
                .loop("block.chain.step", 0.20f, 0.85f, 4, 0.05f, 0.95f, Env.FLAT)      // drive-chain rattle
                .endOpen("block.iron_trapdoor.close", 0.6f, 0.6f)                // racks home into channel
                .endClosed("block.iron_trapdoor.close", 0.9f, 0.5f)              // slam to the sill
                .endClosed("block.piston.contract", 0.4f, 0.9f)
                .build());

        // Vault — a reinforced iron slab sliding on grooves. Opens SHORT (the lock disengages and the
        // seal cracks ~halfway), then the heavy iron grind takes over. Closes the same way
        // in reverse: the iron slams down to seal, then only a slow locking grind for the first half.
        PROFILES.put(DoorType.VAULT, new ProfileBuilder()
                .start("block.lever.click", 0.7f, 0.6f)
                .start("block.piston.contract", 0.5f, 0.6f)
                .loop("block.lever.click", 0.35f, 0.5f, 4, 0.02f, 0.40f, Env.FLAT)      // tumbler ratchet
                .markOpen(0.42f, "block.iron_door.open", 0.9f, 0.5f)            // wheels engage, crack lifts
                .markClose(0.42f, "block.iron_door.close", 1.0f, 0.5f)          // iron slams home to seal
                .loop("block.piston.extend", 0.30f, 0.6f, 9, 0.45f, 0.97f, Env.BELL)    // iron grind back
                .bed("jaldatix:gate.creak_mid", 0.6f, 0.8f, 0.42f, 1.00f)         // door groans
                .endOpen("block.iron_trapdoor.close", 0.7f, 0.5f)
                .endClosed("block.iron_door.close", 1.0f, 0.5f)                  // the seal slams shut
                .endClosed("block.piston.contract", 0.5f, 0.7f)
                .build());

        // Shoji — featherweight paper panel; comedic light patter, no real thud.
        PROFILES.put(DoorType.SHOJI, new ProfileBuilder()
                .start("block.bamboo_wood_door.open", 0.6f, 1.1f)
                .loop("block.scaffolding.step", 0.25f, 1.2f, 4, 0.08f, 0.95f, Env.FLAT) // paper flutter
                .endOpen("block.bamboo_wood_door.close", 0.45f, 1.2f)
                .endClosed("block.bamboo_wood_door.close", 0.8f, 1.0f)
                .build());

        // Sci-fi — hydraulic hiss then a crisp bay latch.
        PROFILES.put(DoorType.SCIFI, new ProfileBuilder()
                .start("block.piston.extend", 0.7f, 1.4f)
                .loop("block.piston.extend", 0.22f, 1.7f, 4, 0.14f, 0.95f, Env.BELL)
                .endOpen("block.piston.contract", 0.5f, 1.5f)
                .endOpen("block.lever.click", 0.5f, 1.2f)
                .endClosed("block.piston.contract", 0.6f, 1.3f)
                .endClosed("block.iron_trapdoor.close", 0.5f, 1.2f)
                .build());

        // Saloon — light two-way swing.
        PROFILES.put(DoorType.SALOON, new ProfileBuilder()
                .start("block.fence_gate.open", 0.6f, 1.15f)
                .end("block.wooden_trapdoor.close", 0.3f, 1.3f)
                .build());

        // Glass — delicate shatter-free slide with a crystalline chime.
        PROFILES.put(DoorType.GLASS, new ProfileBuilder()
                .start("block.amethyst_block.chime", 0.35f, 1.7f)
                .start("block.piston.extend", 0.3f, 1.6f)
                .loop("block.sand.step", 0.14f, 1.5f, 3, 0.08f, 0.96f, Env.FLAT)        // glide
                .loop("block.piston.extend", 0.14f, 1.9f, 6, 0.08f, 0.95f, Env.BELL)    // glass tremor
                .endOpen("block.amethyst_block.chime", 0.3f, 1.4f)
                .endClosed("block.amethyst_block.chime", 0.3f, 1.6f)
                .endClosed("block.piston.contract", 0.3f, 1.7f)
                .build());

        // Manor — grand foyer double-door: a hallway's worth of echo, measured and ceremonial.
        PROFILES.put(DoorType.MANOR, new ProfileBuilder()
                .markOpen(0.08f, "block.wooden_door.open", 0.85f, 0.7f)        // left leaf, with echo
                .bed("jaldatix:gate.creak_long", 0.60f, 1.00f, 0.00f, 0.86f)      // reverb trails
                .bed("jaldatix:gate.creak_long", 0.48f, 1.06f, 0.14f, 1.00f)      // right leaf, slower
                .loop("block.wood.step", 0.14f, 0.55f, 4, 0.12f, 0.95f, Env.FLAT)  // ceremonial timber
                .endOpen("block.wooden_door.close", 0.5f, 0.6f)
                .endClosed("block.wooden_door.close", 1.0f, 0.7f)
                .endClosed("jaldatix:gate.thud", 0.55f, 0.95f)
                .build());

        // Estate — twin wrought-iron grilles + the leather-hung wooden gates. Gravel crunch, echoes.
        PROFILES.put(DoorType.ESTATE, new ProfileBuilder()
                .start("block.iron_door.open", 0.5f, 0.85f)
                .markOpen(0.12f, "block.fence_gate.open", 0.80f, 0.75f)        // gates follow the grille
                .bed("jaldatix:gate.creak_long", 0.44f, 1.25f, 0.12f, 0.92f)
                .bed("jaldatix:gate.creak_long", 0.38f, 1.32f, 0.18f, 1.00f)
                .loop("block.gravel.step", 0.12f, 0.80f, 4, 0.14f, 0.95f, Env.FLAT) // drive crunch
                .endOpen("block.iron_trapdoor.close", 0.6f, 0.7f)
                .markClose(0.16f, "block.fence_gate.close", 0.90f, 0.75f)      // gates close first
                .markClose(0.16f, "block.iron_door.close", 0.60f, 0.85f)       // grille locks after
                .endClosed("block.lever.click", 0.5f, 0.8f)
                .build());

        // Palace — sovereign throne gate: gilded slow running bead, chimes over a heavy grind.
        PROFILES.put(DoorType.PALACE, new ProfileBuilder()
                .start("block.fence_gate.open", 0.6f, 0.7f)
                .loop("block.gravel.step", 0.20f, 0.60f, 3, 0.05f, 0.95f, Env.FLAT)     // heavy gate
                .loop("block.amethyst_block.chime", 0.13f, 1.50f, 5, 0.05f, 0.90f, Env.BELL) // gilt bead
                .loop("block.piston.extend", 0.20f, 0.70f, 9, 0.05f, 0.95f, Env.BELL)   // guide grind
                .endOpen("block.piston.contract", 0.4f, 0.8f)
                .endClosed("block.fence_gate.close", 0.9f, 0.7f)
                .endClosed("block.piston.contract", 0.35f, 0.8f)
                .build());

        // Security — card/biometric scanner poll + confirmation chirp, then an armored slide.
        PROFILES.put(DoorType.SCANNER, new ProfileBuilder()
                .start("block.lever.click", 0.5f, 1.4f)
                .loopOpen("block.note_block.bit", 0.18f, 1.90f, 6, 0.04f, 0.38f, Env.FLAT) // read scan
                .markOpen(0.40f, "block.note_block.pling", 0.45f, 1.70f)        // ID confirmed
                // Close is a bolt shove with a comm-link tone before the seal.
                .markClose(0.34f, "block.note_block.bit", 0.40f, 1.00f)         // colder comm-link tone
                .markClose(0.34f, "block.lever.click", 0.50f, 1.00f)            // bolt shove, trimmed
                .loop("block.piston.extend", 0.25f, 1.30f, 8, 0.48f, 0.97f, Env.BELL)   // armored slide
                .endOpen("block.piston.contract", 0.5f, 1.4f)
                .markClose(0.47f, "block.iron_door.close", 0.55f, 0.9f)         // the SEAL
                .build());
    }

    // --- runtime -----------------------------------------------------------------------------------

    /**
     * Sound state of one door: whether it was moving last tick, its last direction and the last
     * fire tick of each bed sound.
     */
    public static final class Tracker {
        /**
         * Both start false, so a tracker's first moving tick counts as a start from rest.
         */
        private boolean wasMoving;
        private boolean lastOpening;
        /** Last-fire tick per bed sound, so re-entering a band can't re-fire & break the one-shot rule. */
        private final Map<Bed, Long> lastBed = new HashMap<>();

        /**
         * Called once per tick per door. Derives motion from {@code prev → now}, so moving the
         * progress through the middle of the travel also drives the layered loops.
         */
        public void tick(Level level, Vec3 at, BlockPos seed, DoorType type, boolean opening, float prev, float now) {
            // Exact float comparison. A single tick with no change ends the move, and the next
            // change plays the start sounds again.
            boolean moving = now != prev;
            if (moving) {
                // Every DoorType needs an entry in PROFILES. A missing one returns null, and the
                // next use throws.
                Profile profile = PROFILES.get(type);
                if (!wasMoving) {
                    // Entering motion from rest: the start signature fires before the loop layers.
                    for (Hit h : profile.start()) play(level, at, h.event(), h.volume(), h.pitch());
                }
                // True on the first moving tick and on a reversal. This lets a bed whose band
                // already holds the playhead fire once for the new move.
                boolean began = !wasMoving || opening != lastOpening;
                // Runs before the end check, so marks and beds reached on the final tick play
                // before the end hits.
                moving(level, at, seed, type, profile, opening, prev, now, began, lastBed);

                // Reaching either end of travel plays that end's sounds.
                if (now >= 1.0f || now <= 0.0f) {
                    // Picks the end list by position, not by the opening flag. A tick only counts
                    // as moving while progress changes, so end sounds play once, on the arrival
                    // tick, and not while the door rests at the end.
                    for (Hit h : (now >= 1.0f ? profile.endOpen() : profile.endClosed()))
                        play(level, at, h.event(), h.volume(), h.pitch());
                }
                // Updated only while moving. After a stop, wasMoving alone sets began again.
                lastOpening = opening;
            }
            wasMoving = moving;
        }
    }

    /** Derived layers for one moving tick, driven by the {@code prev → now} playhead delta. */
    private static void moving(Level level, Vec3 at, BlockPos seed, DoorType type, Profile profile,
                               boolean opening, float prev, float now, boolean began, Map<Bed, Long> lastBed) {
        long time = level.getGameTime();
        // Bed one-shots — firing once on entering each band.
        for (Bed bed : profile.beds()) {
            // dir 0 passes in both directions; +1 passes only while opening and -1 only while
            // closing. Marks and loops use the same test.
            if (bed.dir() != 0 && (bed.dir() > 0) != opening) continue;
            boolean inNow = now >= bed.from() && now <= bed.to();
            boolean inPrev = prev >= bed.from() && prev <= bed.to();
            // Fires only when the playhead enters the band this tick, or when a new move begins
            // already inside it. Both band bounds are inclusive.
            if (!inNow || (!began && inPrev)) continue; // only fires on entering a band (or a new move)
            // Per-bed cooldown: half the band's share of the travel time, at least 8 ticks.
            long cd = Math.max(8, Math.round((bed.to() - bed.from()) * type.durationTicks() * 0.5));
            // The default of Long.MIN_VALUE / 2 lets the first play always pass. Plain MIN_VALUE
            // would overflow in the subtraction. Cooldown example: the vault's 0.42..1.00 band
            // over 60 ticks gives round(0.58 * 60 * 0.5) = 17 ticks. The prison's 0.30..1.00 band
            // over 22 ticks gives 7.7, which rounds to 8.
            if (time - lastBed.getOrDefault(bed, Long.MIN_VALUE / 2) < cd) continue;
            // Keyed by record equality, so two beds with identical fields in one profile would
            // share one cooldown.
            lastBed.put(bed, time);
            play(level, at, bed.event(), bed.volume(), bed.pitch());
        }
        // Discrete marks — fire on crossing their position within this tick.
        for (Mark m : profile.marks()) {
            if (m.dir() != 0 && (m.dir() > 0) != opening) continue;
            float p = m.at();
            // Open on the prev side. A point exactly at prev was handled on the tick that landed
            // on it, so it is skipped now. Because of this, a mark at 0.0 can't fire while
            // opening, nor one at 1.0 while closing.
            if ((prev < p && p <= now) || (now <= p && p < prev)) {
                play(level, at, m.hit().event(), m.hit().volume(), m.hit().pitch());
            }
        }

        // Derived loops — one play every `every` ticks while the playhead is inside the band.
        // Phase is offset per block so a big room's doors don't all fire on the same tick (no flam).
        long clock = level.getGameTime() + seed.getX() * 7L + seed.getZ() * 13L;
        // The clock adds x*7 + z*13 to game time. Doors at x=0 and x=1 differ by 7, so with every
        // = 3 they fire on different ticks, but with every = 7 they coincide.
        for (Loop l : profile.loops()) {
            if (l.dir() != 0 && (l.dir() > 0) != opening) continue;
            // Inclusive bounds keep u within 0..1 below.
            if (now < l.from() || now > l.to()) continue;
            // floorMod keeps the remainder non-negative when negative coordinates make the clock
            // negative. every must be at least 1, because zero throws ArithmeticException.
            if (Math.floorMod(clock, l.every()) != 0) continue;
            // to must exceed from. An empty band would divide by zero and give NaN or infinity.
            float span = l.to() - l.from();
            // progress u: 0 at band start → 1 at band end, direction-aware.
            float u = opening ? (now - l.from()) / span : (l.to() - now) / span;
            // BELL peaks at 1 when u = 0.5 and is about 0.49 at u = 0.1. UP climbs from 0.25 to
            // 1.0. FLAT ramps over the first and last fifth (u = 0.1 gives 0.5) and holds 1 in
            // between.
            float env = switch (l.env()) {
                case BELL -> (float) Math.pow(Math.sin(Math.PI * u), 0.6);
                case UP -> 0.25f + 0.75f * u;
                case FLAT -> Math.min(1f, Math.min(u * 5f, (1f - u) * 5f));
            };
            // The portcullis slack chain at full envelope gives 0.45 * 1.3 = 0.585. The cap only
            // matters when volume * 1.3 exceeds 1.
            float vol = Math.min(1.0f, l.volume() * LOOP_GAIN * env);
            // Drops near-silent plays. FLAT is 0 at u = 0 and u = 1, so those exact band edges
            // stay quiet.
            if (vol >= 0.04f) play(level, at, l.event(), vol, l.pitch());
        }
    }

    private static void play(Level level, Vec3 at, SoundEvent event, float volume, float pitch) {
        // The random pitch factor falls in 0.94..1.06, since nextFloat is 0 inclusive to 1
        // exclusive, so repeated loop plays don't sound identical.
        float jitter = 0.94f + level.getRandom().nextFloat() * 0.12f;
        // Pitch is clamped to 0.5..2.0. The glass tremor at 1.9 can reach about 2.014 before the
        // clamp. playLocalSound sends nothing to other players, and the final false turns off
        // distance delay.
        level.playLocalSound(at.x, at.y, at.z, event, SoundSource.BLOCKS,
                volume * MASTER, Mth.clamp(pitch * jitter, 0.5f, 2.0f), false);
    }
}
