// Stand-in for Minecraft 1.21.1's net.minecraft.core.Direction: only what this mod and the stand-in host use.
package net.minecraft.core;

import java.util.Locale;

import net.minecraft.util.Mth;

/**
 * Keeps only steps and the horizontal index; Minecraft's Direction also carries an axis, a normal
 * vector and a 3D data value.
 */
public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    /** By 2D data value: south, west, north, east. */
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final int data2d;

    Direction(int stepX, int stepY, int stepZ, int data2d) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.data2d = data2d;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public int getStepZ() {
        return stepZ;
    }

    public int get2DDataValue() {
        return data2d;
    }

    public float toYRot() {
        return (data2d & 3) * 90;
    }

    public static Direction fromYRot(double yaw) {
        return BY_2D[Mth.floor(yaw / 90.0 + 0.5) & 3];
    }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** Turned a quarter anticlockwise seen from above: north to west. */
    public Direction getCounterClockWise() {
        if (data2d < 0) {
            throw new IllegalStateException("Unable to get CCW facing of " + this);
        }
        return BY_2D[(data2d + 3) & 3];
    }

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return getName();
    }
}
