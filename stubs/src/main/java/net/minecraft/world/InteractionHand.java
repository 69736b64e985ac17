// Stand-in for Minecraft 1.21.1's net.minecraft.world.InteractionHand: only what this mod and the stand-in host use.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
