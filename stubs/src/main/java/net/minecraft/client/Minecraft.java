// Stand-in for Minecraft 1.21.1's net.minecraft.client.Minecraft: only what this mod and the stand-in host use.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    /**
     * Built when the class loads, so getInstance is never null here; Minecraft sets its instance
     * only once the client is constructed.
     */
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public Level level;
    public HitResult hitResult;
    public MultiPlayerGameMode gameMode;
    public AbstractContainerScreen<?> screen;
    public final Font font = new Font();
    private final ModelManager modelManager = new ModelManager();
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Single player here never pauses. */
    public boolean isPaused() {
        return false;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
