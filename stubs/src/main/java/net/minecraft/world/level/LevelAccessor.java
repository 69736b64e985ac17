// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.LevelAccessor: only what this mod and the stand-in host use.
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
