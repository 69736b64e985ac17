// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.pathfinder.PathComputationType: only what this mod and the stand-in host use.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType { LAND, WATER, AIR }
