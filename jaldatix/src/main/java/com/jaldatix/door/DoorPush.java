/*
 * keeps players on the server out of the open poses of solid doors. register adds onPlayerTick to
 * the NeoForge event bus, and that handler calls push only on the server side. push scans the
 * cells around the player for door anchors and reads each anchor's open boxes from
 * DoorBoxes.openWorld for its facing. It then shifts the player sideways out of any boxes it
 * overlaps. One correction per axis is applied at the end, and speed is zeroed on each shifted
 * axis.
 */
package com.jaldatix.door;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * pushes players out of the boxes of open doors, on each server side tick
 */
public final class DoorPush {

    /**
     * cells searched each way on x and z. y runs from 4 below to 2 above the player, so each
     * player costs 9 by 9 by 7, or 567, cell lookups per tick.
     */
    private static final int RANGE = 4;

    private DoorPush() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(DoorPush::onPlayerTick);
    }

    /**
     * the Post event fires after the player's own tick, so the push corrects the movement that
     * tick just made.
     */
    private static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (!player.level().isClientSide) {
            push(player);
        }
    }

    /**
     * moves the player along the shorter way out of every open door box it
     * overlaps, keeping the largest push on each axis
     */
    public static void push(Player player) {
        if (player.isSpectator() || player.isRemoved()) return;

        Level level = player.level();
        BlockPos center = player.blockPosition();
        AABB body = player.getBoundingBox();
        double moveX = 0, moveZ = 0;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (int dx = -RANGE; dx <= RANGE; dx++) {
            for (int dz = -RANGE; dz <= RANGE; dz++) {
                for (int dy = -RANGE; dy <= 2; dy++) {
                    pos.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    // unloaded positions are skipped before their block state is read.
                    if (!level.isLoaded(pos)) continue;
                    BlockState state = level.getBlockState(pos);
                    if (!(state.getBlock() instanceof GrandDoorBlock block)) continue;
                    // only open doors that are solid, checked once at their anchor cell
                    if (!block.type().solidWhenClosed() || !state.getValue(GrandDoorBlock.OPEN) ||
                            state.getValue(GrandDoorBlock.PART_X) != 0 || state.getValue(GrandDoorBlock.PART_Y) != 0) continue;

                    Direction facing = state.getValue(GrandDoorBlock.FACING);
                    // get2DDataValue gives the quarter-turn index that DoorBoxes turns by. The
                    // boxes are relative to the anchor cell and are moved to world space here.
                    for (double[] b : DoorBoxes.openWorld(block.type(), facing.get2DDataValue())) {
                        AABB w = new AABB(pos.getX() + b[0], pos.getY() + b[1], pos.getZ() + b[2],
                                pos.getX() + b[3], pos.getY() + b[4], pos.getZ() + b[5]);
                        if (!body.intersects(w)) continue;
                        // a box only stood on or touched from below does not push
                        if (body.minY >= w.maxY - 0.05D || body.maxY <= w.minY + 0.05D) continue;

                        // picks the shorter way out on each axis. The choice is between w.minX -
                        // body.maxX (toward -x) and w.maxX - body.minX (toward +x). A body at x
                        // 0.2..0.8 inside a box at x 0.5..2 gives -0.3 against 1.8, so -0.3.
                        double px = Math.abs(w.minX - body.maxX) < Math.abs(w.maxX - body.minX)
                                ? w.minX - body.maxX : w.maxX - body.minX;
                        double pz = Math.abs(w.minZ - body.maxZ) < Math.abs(w.maxZ - body.minZ)
                                ? w.minZ - body.maxZ : w.maxZ - body.minZ;

                        // each box pushes only along its shorter axis. On each axis the largest
                        // push over all boxes wins, so overlapping boxes do not add up.
                        if (Math.abs(px) <= Math.abs(pz)) {
                            if (Math.abs(px) > Math.abs(moveX)) moveX = px;
                        } else if (Math.abs(pz) > Math.abs(moveZ)) {
                            moveZ = pz;
                        }
                    }
                }
            }
        }

        // the move is a direct setPos. When nothing overlaps, position and speed are left as they
        // were.
        if (moveX != 0 || moveZ != 0) {
            // stop motion on a pushed axis, keep the vertical speed
            Vec3 v = player.getDeltaMovement();
            player.setPos(player.getX() + moveX, player.getY(), player.getZ() + moveZ);
            player.setDeltaMovement(
                    moveX != 0 ? 0 : v.x,
                    v.y,
                    moveZ != 0 ? 0 : v.z);
        }
    }
}
