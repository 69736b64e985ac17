// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerPlayer: only what this mod and the stand-in host use.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.client.main.Game;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerPlayer(Level level, UUID uuid) {
        super(level, uuid);
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        return Game.current().openMenu(provider);
    }

    /**
     * Ignores actionBar; Minecraft shows such messages above the hotbar, not in chat.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        Game.log("[client] message: " + message.getString());
    }
}
