// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.SoundType: only what this mod and the stand-in host use.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType STONE = new SoundType();
    public static final SoundType WOOD = new SoundType();
    public static final SoundType METAL = new SoundType();
    public static final SoundType GLASS = new SoundType();

    private SoundType() {
    }
}
