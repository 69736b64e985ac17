// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.RenderShape: only what this mod and the stand-in host use.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, MODEL }
