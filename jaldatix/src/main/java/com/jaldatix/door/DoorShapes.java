/*
 * builds voxel shapes from DoorBoxes and caches them in one concurrent map. Selection and
 * collision shapes come from DoorBoxes.cell for a single cell. The collision flag is passed on, so
 * types that are not solid when closed get an empty shape and open doors reach a block further.
 * The outline joins the whole turned open pose. Each shape is a union of boxes, optimized once and
 * reused.
 */
package com.jaldatix.door;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * voxel shapes built from the door boxes, cached per kind, type, facing, open
 * state and cell
 */
public final class DoorShapes {

    private static final int SELECTION = 0;
    private static final int COLLISION = 1;
    private static final int OUTLINE = 2;

    private static final Map<Integer, VoxelShape> CACHE = new ConcurrentHashMap<>();

    private DoorShapes() {
    }

    /**
     * the selection shape of one cell
     */
    public static VoxelShape selection(DoorType type, Direction facing, boolean open, int px, int py) {
        return get(SELECTION, type, facing, open, px, py);
    }

    /**
     * the collision shape of one cell
     */
    public static VoxelShape collision(DoorType type, Direction facing, boolean open, int px, int py) {
        return get(COLLISION, type, facing, open, px, py);
    }

    /**
     * the whole open pose joined into one shape
     */
    public static VoxelShape outline(DoorType type, Direction facing) {
        return get(OUTLINE, type, facing, true, 0, 0);
    }

    private static VoxelShape get(int kind, DoorType type, Direction facing, boolean open, int px, int py) {
        int q = facing.get2DDataValue();
        // packs kind, type, quarter, open flag and cell into one int. Keys stay distinct only
        // while px is 0..1, py is 0..2 and the type ordinal is below 16. For example, collision,
        // type 3, quarter 2, open, px 1, py 2 gives (((1*16+3)*4+2)*2+1)*6+2*2+1 = 947.
        int key = (((kind * 16 + type.ordinal()) * 4 + q) * 2 + (open ? 1 : 0)) * 6 + py * 2 + px;
        return CACHE.computeIfAbsent(key, k -> compute(kind, type, q, open, px, py));
    }

    private static VoxelShape compute(int kind, DoorType type, int quarter, boolean open, int px, int py) {
        // the outline ignores open, px and py and always uses the open world boxes.
        if (kind == OUTLINE) return build(DoorBoxes.openWorld(type, quarter));
        return build(DoorBoxes.cell(type, quarter, open, px, py, kind == COLLISION));
    }

    private static VoxelShape build(List<double[]> boxes) {
        VoxelShape shape = Shapes.empty();
        for (double[] b : boxes) {
            shape = Shapes.or(shape, Shapes.box(b[0], b[1], b[2], b[3], b[4], b[5]));
        }
        // optimize simplifies the unioned shape once, before it is cached and reused.
        return shape.optimize();
    }
}
