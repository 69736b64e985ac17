// Stand-in for Minecraft 1.21.1's net.minecraft.client.player.LocalPlayer: only what this mod and the stand-in host use.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level, UUID uuid) {
        super(level, uuid);
    }
}
