// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.material.MapColor: only what this mod and the stand-in host use.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor WOOD = new MapColor(0x8F7748);
    public static final MapColor METAL = new MapColor(0xA7A7A7);
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor(0x6699D8);
    public static final MapColor GOLD = new MapColor(0xFAEE4D);

    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
