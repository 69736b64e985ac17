// Stand-in for Minecraft 1.21.1's net.minecraft.client.sounds.SoundManager: only what this mod and the stand-in host use.
package net.minecraft.client.sounds;

import net.minecraft.client.main.Game;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void play(SimpleSoundInstance sound) {
        Game.sound("[client] ui", sound.sound, sound.volume, sound.pitch, Double.NaN, 0, 0);
    }
}
