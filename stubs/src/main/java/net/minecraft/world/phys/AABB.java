// Stand-in for Minecraft 1.21.1's net.minecraft.world.phys.AABB: only what this mod and the stand-in host use.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x0, double y0, double z0, double x1, double y1, double z1) {
        minX = Math.min(x0, x1);
        minY = Math.min(y0, y1);
        minZ = Math.min(z0, z1);
        maxX = Math.max(x0, x1);
        maxY = Math.max(y0, y1);
        maxZ = Math.max(z0, z1);
    }

    public AABB(BlockPos pos) {
        this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
    }

    public AABB move(double dx, double dy, double dz) {
        return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public AABB inflate(double d) {
        return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d);
    }

    /** Grown towards the given movement. */
    public AABB expandTowards(double dx, double dy, double dz) {
        return new AABB(minX + Math.min(0, dx), minY + Math.min(0, dy), minZ + Math.min(0, dz),
                maxX + Math.max(0, dx), maxY + Math.max(0, dy), maxZ + Math.max(0, dz));
    }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public double distanceToSqr(Vec3 p) {
        double dx = Math.max(Math.max(minX - p.x, p.x - maxX), 0);
        double dy = Math.max(Math.max(minY - p.y, p.y - maxY), 0);
        double dz = Math.max(Math.max(minZ - p.z, p.z - maxZ), 0);
        return dx * dx + dy * dy + dz * dz;
    }

    /** Where the segment from a to b first enters this box; a point inside gives nothing. */
    public Optional<Vec3> clip(Vec3 a, Vec3 b) {
        double[] lo = {minX, minY, minZ}, hi = {maxX, maxY, maxZ};
        double[] from = {a.x, a.y, a.z}, d = {b.x - a.x, b.y - a.y, b.z - a.z};
        double enter = 0, exit = 1;
        boolean entered = false;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-12) {
                if (from[i] < lo[i] || from[i] > hi[i]) return Optional.empty();
                continue;
            }
            double t0 = (lo[i] - from[i]) / d[i], t1 = (hi[i] - from[i]) / d[i];
            if (t0 > t1) { double t = t0; t0 = t1; t1 = t; }
            if (t0 > enter) { enter = t0; entered = true; }
            exit = Math.min(exit, t1);
            if (enter > exit) return Optional.empty();
        }
        return entered ? Optional.of(new Vec3(a.x + d[0] * enter, a.y + d[1] * enter, a.z + d[2] * enter)) : Optional.empty();
    }

    @Override
    public String toString() {
        // Rounds each coordinate to three places and drops the "AABB" prefix that Minecraft's own
        // AABB.toString prints with full double values.
        return String.format(java.util.Locale.ROOT, "[%.3f, %.3f, %.3f -> %.3f, %.3f, %.3f]", minX, minY, minZ, maxX, maxY, maxZ);
    }
}
