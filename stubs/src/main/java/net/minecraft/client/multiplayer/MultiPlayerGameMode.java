// Stand-in for Minecraft 1.21.1's net.minecraft.client.multiplayer.MultiPlayerGameMode: only what this mod and the stand-in host use.
package net.minecraft.client.multiplayer;

import net.minecraft.client.main.Game;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;

/** The client's side of the player's actions: each is carried out on the server. */
public class MultiPlayerGameMode {
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        return Game.current().useOn(hit);
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        Game.current().menuButton(containerId, buttonId);
    }
}
