package com.jaldatix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaldatix.door.DoorSounds;
import com.jaldatix.door.DoorType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** DoorSounds' rules: marks, beds and loops by direction, band and cooldown. */
class DoorSoundsTest {
    private final Game game = new Game();
    private final DoorSounds.Tracker tracker = new DoorSounds.Tracker();

    /** One door tick at the world's game time, then the game ticks on; the sounds it played. */
    private List<String> step(DoorType type, boolean opening, float prev, float now) {
        Game.takeLog();
        tracker.tick(game.client, new Vec3(0, 0, 0), new BlockPos(0, 0, 0), type, opening, prev, now);
        List<String> s = DoorClientTest.sounds(Game.takeLog());
        game.tick(1);
        return s;
    }

    /** The sounds of a move through the given progress points, one tick each. */
    private List<String> move(DoorType type, boolean opening, float... p) {
        List<String> s = new ArrayList<>();
        for (int i = 1; i < p.length; i++) s.addAll(step(type, opening, p[i - 1], p[i]));
        return s;
    }

    @Test
    void marksPlayOnceWhenCrossedInTheirDirection() {
        String click = "minecraft:block.lever.click 0.70", piston = "minecraft:block.piston.contract 0.50";
        // the vault: a clang opening at 0.42, a slam closing there, a groan on entering 0.42..1
        assertEquals(List.of(click, piston, "jaldatix:gate.creak_mid 0.60", "minecraft:block.iron_door.open 0.90"),
                move(DoorType.VAULT, true, 0.41f, 0.42f, 0.43f, 0.44f));
        assertEquals(List.of(), move(DoorType.VAULT, true, 0.44f, 0.44f));
        assertEquals(List.of(click, piston, "minecraft:block.iron_door.close 1.00"), move(DoorType.VAULT, false, 0.43f, 0.42f, 0.41f, 0.41f));
        // arrival plays the end of that side once, resting plays nothing
        assertEquals(List.of(click, piston, "minecraft:block.iron_trapdoor.close 0.70"), move(DoorType.VAULT, true, 0.995f, 1f, 1f, 1f));
    }

    @Test
    void bedsPlayOnEnteringTheirBandOrOnANewMoveAfterTheCooldown() {
        String creak = "jaldatix:gate.creak_mid 0.60";
        assertEquals(1, move(DoorType.VAULT, true, 0.5f, 0.52f, 0.54f).stream().filter(creak::equals).count());
        // a new move within round(0.58 * 60 / 2) = 17 ticks of the groan stays quiet, at 17 it groans again
        assertEquals(0, move(DoorType.VAULT, false, 0.54f, 0.52f, 0.52f).stream().filter(creak::equals).count());
        game.tick(12);
        assertEquals(0, move(DoorType.VAULT, true, 0.52f, 0.54f).stream().filter(creak::equals).count());
        assertEquals(1, move(DoorType.VAULT, false, 0.54f, 0.52f).stream().filter(creak::equals).count());
    }

    @Test
    void loopsPlayEveryFewTicksInsideTheirBandAndDirection() {
        // the vault's tumbler every 4 ticks in 0.02..0.40 at 0.35 x 1.3; nothing between its bands
        float[] in = new float[13], gap = new float[13];
        for (int i = 0; i < 13; i++) {
            in[i] = 0.2f + i * 0.01f;
            gap[i] = 0.405f + i * 0.001f;
        }
        List<String> s = move(DoorType.VAULT, true, in);
        assertEquals(3, s.stream().filter("minecraft:block.lever.click 0.45"::equals).count(), s.toString());
        assertEquals(List.of(), move(DoorType.VAULT, true, gap));
        // the portcullis rasps up with one chain and rattles down with another
        s = move(DoorType.PORTCULLIS, true, 0.30f, 0.31f, 0.32f, 0.33f, 0.34f, 0.35f, 0.36f);
        assertEquals(List.of("minecraft:block.chain.step 0.36", "minecraft:block.chain.step 0.36"), s);
        s = move(DoorType.PORTCULLIS, false, 0.36f, 0.35f, 0.34f, 0.33f, 0.32f, 0.31f, 0.30f);
        assertEquals(List.of("minecraft:block.chain.step 0.29", "minecraft:block.chain.step 0.29"), s);
    }
}
