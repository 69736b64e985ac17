// Stand-in for Minecraft 1.21.1's net.minecraft.core.particles.SimpleParticleType: only what this mod and the stand-in host use.
package net.minecraft.core.particles;

public final class SimpleParticleType {
    private final String id;

    SimpleParticleType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
