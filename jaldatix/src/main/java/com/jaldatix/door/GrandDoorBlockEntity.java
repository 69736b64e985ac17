package com.jaldatix.door;

import com.jaldatix.Registration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Block entity of a door's origin cell. It keeps the client-side animation state (open progress,
 * saloon swing, sounds) and persists nothing; saloon swings arrive as {@link #EVENT_SWING} block
 * events through {@link #triggerEvent(int, int)}.
 */
public class GrandDoorBlockEntity extends BlockEntity {
    /** Block event id carrying the swing direction (param 1 or 2). */
    public static final int EVENT_SWING = 1;

    /**
     * None of these fields are saved. After a load, initialized is false and the first tick snaps
     * to the current state.
     */
    private boolean initialized;
    private float progress;
    private float prevProgress;
    /**
     * Any age past 70 means no swing, and 1000 is the idle value, capped in clientTick so it never
     * overflows.
     */
    private int swingAge = 1000;
    private int swingDir = 1;
    private long nextPushTick;

    private final DoorSounds.Tracker sounds = new DoorSounds.Tracker();

    public GrandDoorBlockEntity(BlockPos pos, BlockState state) {
        super(Registration.DOOR_BE.get(), pos, state);
    }

    public DoorType type() {
        // The fallbacks cover the moment after the block at this position has been replaced.
        return getBlockState().getBlock() instanceof GrandDoorBlock block ? block.type() : DoorType.SLIDING;
    }

    public Direction facing() {
        BlockState state = getBlockState();
        return state.hasProperty(GrandDoorBlock.FACING) ? state.getValue(GrandDoorBlock.FACING) : Direction.NORTH;
    }

    public boolean isOpen() {
        BlockState state = getBlockState();
        return state.hasProperty(GrandDoorBlock.OPEN) && state.getValue(GrandDoorBlock.OPEN);
    }

    public void clientTick() {
        boolean open = isOpen();
        if (!initialized) {
            // On the first tick, snap to the current OPEN state instead of animating towards it.
            progress = open ? 1.0F : 0.0F;
            prevProgress = progress;
            initialized = true;
        }
        prevProgress = progress;
        // Example: durationTicks 20 gives a step of 0.05, so a full travel takes 20 ticks. A zero
        // or negative duration is treated as 1.
        float step = 1.0F / Math.max(1, type().durationTicks());
        progress = open ? Math.min(1.0F, progress + step) : Math.max(0.0F, progress - step);
        if (swingAge < 1000) {
            swingAge++;
        }
        if (level != null) {
            sounds.tick(level, soundCenter(), worldPosition, type(), open, prevProgress, progress);
        }
    }

    /** Footprint midpoint, used as the sound source. */
    private Vec3 soundCenter() {
        // (1, 2) is the cell diagonally opposite the origin. Example: origin (10, 64, 10) facing
        // NORTH gives top (9, 66, 10) and a centre of (10.0, 65.5, 10.5).
        BlockPos top = GrandDoorBlock.partPos(worldPosition, facing(), 1, 2);
        return new Vec3(
                (worldPosition.getX() + top.getX()) / 2.0 + 0.5,
                (worldPosition.getY() + top.getY()) / 2.0 + 0.5,
                (worldPosition.getZ() + top.getZ()) / 2.0 + 0.5);
    }

    /** Smoothed open fraction for the renderer; before the first tick it follows the OPEN state. */
    public float progress(float partialTick) {
        return initialized ? Mth.lerp(partialTick, prevProgress, progress) : (isOpen() ? 1.0F : 0.0F);
    }

    /**
     * Saloon swing angle in degrees for the renderer: a damped oscillation that is zero once the
     * swing is older than 70 ticks.
     */
    public float saloonAngle(float partialTick) {
        float age = swingAge + partialTick;
        if (age > 70.0F) {
            return 0.0F;
        }
        // At age 0 the angle is 0. By age 70 the decay factor is about 0.0026, so the amplitude is
        // under 0.15 degrees and the cut to 0 cannot be seen.
        return swingDir * 55.0F * Mth.sin(age * 0.55F) * (float) Math.exp(-age * 0.085F);
    }

    /**
     * Server-side entry from {@link GrandDoorBlock#entityInside}, rate-limited to one impulse per
     * 12 ticks: broadcasts a swing event and plays a sound.
     */
    public void pushSaloon(Level level, Entity entity) {
        long now = level.getGameTime();
        if (now < nextPushTick) {
            return;
        }
        nextPushTick = now + 12L;
        Direction facing = facing();
        Vec3 delta = entity.position().subtract(Vec3.atCenterOf(worldPosition));
        // This is the dot product of the entity's offset with the facing vector, so it is positive
        // in front of the door.
        double side = delta.x * facing.getStepX() + delta.z * facing.getStepZ();
        // Param 1 when the entity is on the facing side of the door, 2 otherwise.
        level.blockEvent(worldPosition, getBlockState().getBlock(), EVENT_SWING, side > 0.0 ? 1 : 2);
        level.playSound(null, worldPosition, SoundEvents.WOODEN_TRAPDOOR_CLOSE, SoundSource.BLOCKS,
                0.8F, 0.95F + level.random.nextFloat() * 0.1F);
    }

    /** Starts a saloon swing; param 1 swings one way, anything else the other. */
    @Override
    public boolean triggerEvent(int id, int param) {
        if (id == EVENT_SWING) {
            swingAge = 0;
            swingDir = param == 1 ? -1 : 1;
            return true;
        }
        return super.triggerEvent(id, param);
    }

    /** Render bounds larger than one block, so the whole door is drawn from the origin cell. */
    public AABB getRenderBoundingBox() {
        BlockPos p = getBlockPos();
        // The box reaches 5 blocks out horizontally, 3 down and 7 up. That covers the 2 x 3
        // footprint in every facing, plus the swing.
        return new AABB(p.getX() - 5, p.getY() - 3, p.getZ() - 5, p.getX() + 6, p.getY() + 7, p.getZ() + 6);
    }
}
