// Stand-in for Minecraft 1.21.1's net.minecraft.client.resources.sounds.SimpleSoundInstance: only what this mod and the stand-in host use.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
    public final SoundEvent sound;
    public final float volume;
    public final float pitch;

    private SimpleSoundInstance(SoundEvent sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** A menu sound at volume 0.25. */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, 0.25f, pitch);
    }
}
