// Stand-in for Minecraft 1.21.1's net.minecraft.world.phys.shapes.CollisionContext: only what this mod and the stand-in host use.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return Empty.INSTANCE;
    }

    enum Empty implements CollisionContext { INSTANCE }
}
