// Stand-in for Minecraft 1.21.1's net.minecraft.world.phys.shapes.VoxelShape: only what this mod and the stand-in host use.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

/** A union of boxes in block space. */
public final class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    /** Drops boxes that lie inside another box of the shape; the union is unchanged. */
    public VoxelShape optimize() {
        List<AABB> kept = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            AABB b = boxes.get(i);
            boolean inside = false;
            for (int j = 0; j < boxes.size() && !inside; j++) {
                AABB o = boxes.get(j);
                boolean contains = o.minX <= b.minX && o.minY <= b.minY && o.minZ <= b.minZ
                        && o.maxX >= b.maxX && o.maxY >= b.maxY && o.maxZ >= b.maxZ;
                boolean same = o.minX == b.minX && o.minY == b.minY && o.minZ == b.minZ
                        && o.maxX == b.maxX && o.maxY == b.maxY && o.maxZ == b.maxZ;
                // Of two equal boxes the first is kept.
                inside = j != i && contains && (!same || j < i);
            }
            if (!inside) kept.add(b);
        }
        return new VoxelShape(kept);
    }

    @Override
    public String toString() {
        return boxes.toString();
    }
}
