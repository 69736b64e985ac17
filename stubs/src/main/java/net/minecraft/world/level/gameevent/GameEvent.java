// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.gameevent.GameEvent: only what this mod and the stand-in host use.
package net.minecraft.world.level.gameevent;

public final class GameEvent {
    public static final GameEvent BLOCK_OPEN = new GameEvent("minecraft:block_open");
    public static final GameEvent BLOCK_CLOSE = new GameEvent("minecraft:block_close");

    private final String id;

    private GameEvent(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
