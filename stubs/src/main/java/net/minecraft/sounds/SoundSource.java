// Stand-in for Minecraft 1.21.1's net.minecraft.sounds.SoundSource: only what this mod and the stand-in host use.
package net.minecraft.sounds;

public enum SoundSource { MASTER, BLOCKS }
