// Stand-in for Minecraft 1.21.1's net.minecraft.core.particles.ParticleTypes: only what this mod and the stand-in host use.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType CRIT = new SimpleParticleType("minecraft:crit");
    public static final SimpleParticleType LAVA = new SimpleParticleType("minecraft:lava");
    public static final SimpleParticleType END_ROD = new SimpleParticleType("minecraft:end_rod");

    private ParticleTypes() {
    }
}
