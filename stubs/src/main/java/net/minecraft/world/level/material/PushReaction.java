// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.material.PushReaction: only what this mod and the stand-in host use.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, BLOCK }
