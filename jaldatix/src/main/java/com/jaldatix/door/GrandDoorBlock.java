/*
 * Builds a door 2 blocks wide and 3 tall from six states of one block. Each cell is tagged with
 * part_x/part_y, counted from an origin cell, and partPos and originOf convert between world
 * positions and those coordinates for a given facing. getStateForPlacement vets the whole
 * footprint, setPlacedBy fills the five other cells, and updateShape turns a cell to air when its
 * expected neighbour is gone. Hand toggling, redstone and breaking each find the origin, then
 * rewrite every footprint cell that is still this block. Only the origin cell carries a block
 * entity, which ticks on the client and receives saloon swing events.
 */
package com.jaldatix.door;

import com.jaldatix.Registration;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One multi-block door, 2 blocks wide by 3 tall. Every occupied cell is a real block identified by
 * {@code part_x}/{@code part_y}; shapes come from {@link DoorShapes}. The origin cell (0, 0) holds the
 * {@link GrandDoorBlockEntity}, which does the client-side animation.
 */
public class GrandDoorBlock extends Block implements EntityBlock {
    /**
     * The codec rebuilds the block with DoorType.SLIDING, whatever type this instance was
     * constructed with.
     */
    public static final MapCodec<GrandDoorBlock> CODEC = simpleCodec(p -> new GrandDoorBlock(DoorType.SLIDING, p));

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    /**
     * The placement and toggle loops run to DoorType.WIDTH and HEIGHT, while updateShape
     * hard-codes 1 as the last part_x and 2 as the top part_y, so these ranges and those constants
     * must change together.
     */
    public static final IntegerProperty PART_X = IntegerProperty.create("part_x", 0, 1);
    public static final IntegerProperty PART_Y = IntegerProperty.create("part_y", 0, 2);

    /**
     * The type selects the shapes, whether a closed door blocks pathfinding, and whether
     * entityInside pushes a saloon swing.
     */
    private final DoorType type;

    public GrandDoorBlock(DoorType type, BlockBehaviour.Properties properties) {
        super(properties);
        this.type = type;
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(OPEN, false)
                .setValue(POWERED, false)
                .setValue(PART_X, 0)
                .setValue(PART_Y, 0));
    }

    public DoorType type() {
        return type;
    }

    @Override
    public MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    public void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OPEN, POWERED, PART_X, PART_Y);
    }

    /** Direction of increasing part_x: the facing turned counter-clockwise. */
    public static Direction rightOf(Direction facing) {
        // Example: facing NORTH gives WEST, so part_x 1 sits one block west of the origin.
        return facing.getCounterClockWise();
    }

    /** World position of a footprint cell given the origin cell, facing and sub-coordinates. */
    public static BlockPos partPos(BlockPos origin, Direction facing, int px, int py) {
        // Example: origin (10, 64, 10) facing NORTH with px 1 and py 2 steps one block west and
        // two up, giving (9, 66, 10).
        return origin.relative(rightOf(facing), px).above(py);
    }

    /** Inverse of {@link #partPos}: the origin cell of a footprint. */
    public static BlockPos originOf(BlockState state, BlockPos pos) {
        // Example: cell (9, 66, 10) facing NORTH with part_x 1 and part_y 2 steps one block east
        // and two down, back to (10, 64, 10).
        return pos.relative(rightOf(state.getValue(FACING)), -state.getValue(PART_X)).below(state.getValue(PART_Y));
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return DoorShapes.selection(type, state.getValue(FACING), state.getValue(OPEN), state.getValue(PART_X), state.getValue(PART_Y));
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return DoorShapes.collision(type, state.getValue(FACING), state.getValue(OPEN), state.getValue(PART_X), state.getValue(PART_Y));
    }

    @Override
    public boolean isPathfindable(BlockState state, PathComputationType pathType) {
        // Mobs may plan paths through a door whose type is not solid when closed, or through any
        // open door.
        return !type.solidWhenClosed() || state.getValue(OPEN);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // The block model is not drawn; the door is drawn from the origin's block entity.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        // The door faces back towards the placing player.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos origin = context.getClickedPos();
        for (int x = 0; x < DoorType.WIDTH; x++) {
            for (int y = 0; y < DoorType.HEIGHT; y++) {
                BlockPos p = partPos(origin, facing, x, y);
                // The build-height check covers all six cells. Example: a click one block below
                // the top build limit fails, because the part_y 2 row lies outside.
                if (level.isOutsideBuildHeight(p)) {
                    return null;
                }
                // The origin (x + y == 0) is exempt because it is the clicked position the
                // placement context already accepted. Returning null cancels placement.
                if (x + y > 0 && !level.getBlockState(p).canBeReplaced()) {
                    return null;
                }
            }
        }
        // A door placed beside a live signal starts open and powered, so POWERED already agrees
        // with what neighborChanged will compare against.
        boolean powered = anyPowered(level, origin, facing);
        return defaultBlockState().setValue(FACING, facing).setValue(OPEN, powered).setValue(POWERED, powered);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        Direction facing = state.getValue(FACING);
        for (int x = 0; x < DoorType.WIDTH; x++) {
            for (int y = 0; y < DoorType.HEIGHT; y++) {
                if (x + y > 0) {
                    // Flag 3 notifies neighbours and clients. Each new cell only prompts
                    // updateShape on its already placed neighbours, which find exactly the part
                    // they expect, so the half-filled footprint does not collapse.
                    level.setBlock(partPos(pos, facing, x, y), state.setValue(PART_X, x).setValue(PART_Y, y), 3);
                }
            }
        }
    }

    /** A cell turns to air when the neighbouring cell of the same footprint is no longer there. */
    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        Direction facing = state.getValue(FACING);
        Direction right = rightOf(facing);
        int px = state.getValue(PART_X);
        int py = state.getValue(PART_Y);
        int ex;
        int ey;
        // Picks the part that should sit in the given direction. Example: cell (0, 2) told about
        // DOWN expects (0, 1).
        if (direction == Direction.UP && py < 2) {
            ex = px;
            ey = py + 1;
        } else if (direction == Direction.DOWN && py > 0) {
            ex = px;
            ey = py - 1;
        } else if (direction == right && px < 1) {
            ex = px + 1;
            ey = py;
        } else {
            // Directions leading out of the footprint leave the cell unchanged. These are UP from
            // the top row, right from part_x 1, left from part_x 0, and both directions along the
            // facing axis.
            if (direction != right.getOpposite() || px <= 0) {
                return state;
            }
            ex = px - 1;
            ey = py;
        }
        // The neighbour counts only if it is this block with the same facing and the exact
        // expected part, so an adjacent door of another footprint does not hold this cell up.
        boolean intact = neighborState.is(this) && neighborState.getValue(FACING) == facing
                && neighborState.getValue(PART_X) == ex
                && neighborState.getValue(PART_Y) == ey;
        // Turning to air prompts shape updates in this cell's own neighbours, so one missing cell
        // takes the rest of the footprint down in turn.
        return intact ? state : Blocks.AIR.defaultBlockState();
    }

    /**
     * Breaks the whole footprint at once. Outside creative, the origin cell's loot drops here, once;
     * every cell is cleared with flags 35, which suppresses their drops.
     */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.isClientSide) {
            // The player may break any cell, so the sweep starts from the origin.
            BlockPos origin = originOf(state, pos);
            Direction facing = state.getValue(FACING);
            BlockState originState = level.getBlockState(origin);
            // Creative drops nothing. The player's own break finds its cell already gone, so it
            // drops nothing either.
            if (!player.isCreative() && originState.is(this)) {
                // Loot is computed from the origin's state at the origin, so it comes out the same
                // whichever cell was hit.
                dropResources(originState, level, origin);
            }
            for (int x = 0; x < DoorType.WIDTH; x++) {
                for (int y = 0; y < DoorType.HEIGHT; y++) {
                    BlockPos p = partPos(origin, facing, x, y);
                    // The cell at pos goes too: left standing, the shape-update chain would reach
                    // the origin through it and drop the origin's loot even in creative.
                    if (level.getBlockState(p).is(this)) {
                        level.setBlock(p, Blocks.AIR.defaultBlockState(), 35);
                    }
                }
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide) {
            // setOpen returns early when the value is unchanged, so no event is emitted then.
            setOpen(level, pos, state, !state.getValue(OPEN));
        }
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** Sets the OPEN state on every footprint block and emits the matching game event. */
    public void setOpen(Level level, BlockPos anyPart, BlockState state, boolean open) {
        if (state.getValue(OPEN) == open) {
            return;
        }
        BlockPos origin = originOf(state, anyPart);
        Direction facing = state.getValue(FACING);
        for (int x = 0; x < DoorType.WIDTH; x++) {
            for (int y = 0; y < DoorType.HEIGHT; y++) {
                BlockPos p = partPos(origin, facing, x, y);
                BlockState s = level.getBlockState(p);
                if (s.is(this)) {
                    // Flag 10 sends the change to clients and re-renders at once, without
                    // neighborChanged calls. POWERED is left as it is, so a powered door closed by
                    // hand stays marked powered.
                    level.setBlock(p, s.setValue(OPEN, open), 10);
                }
            }
        }
        // The event is always emitted at the origin, whichever cell was used.
        level.gameEvent(null, open ? GameEvent.BLOCK_OPEN : GameEvent.BLOCK_CLOSE, origin);
    }

    private boolean anyPowered(Level level, BlockPos origin, Direction facing) {
        for (int x = 0; x < DoorType.WIDTH; x++) {
            for (int y = 0; y < DoorType.HEIGHT; y++) {
                // A signal reaching any one of the six cells powers the whole door.
                if (level.hasNeighborSignal(partPos(origin, facing, x, y))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        if (level.isClientSide) {
            return;
        }
        BlockPos origin = originOf(state, pos);
        Direction facing = state.getValue(FACING);
        boolean powered = anyPowered(level, origin, facing);
        // Only a change in combined power acts. Example: a powered, open door closed by hand stays
        // closed while power persists, and reopens only after power drops and returns.
        if (powered == state.getValue(POWERED)) {
            return;
        }
        // Computed before the rewrite, so the event fires only if OPEN really flips. Example: a
        // hand-opened door that then gets power changes POWERED but emits nothing.
        boolean changesOpen = powered != state.getValue(OPEN);
        for (int x = 0; x < DoorType.WIDTH; x++) {
            for (int y = 0; y < DoorType.HEIGHT; y++) {
                BlockPos p = partPos(origin, facing, x, y);
                BlockState s = level.getBlockState(p);
                if (s.is(this)) {
                    // Power overrides any hand toggle by setting OPEN equal to POWERED. Flag 2
                    // updates clients without sending neighborChanged, so the rewrite does not
                    // re-enter this method through the other cells.
                    level.setBlock(p, s.setValue(POWERED, powered).setValue(OPEN, powered), 2);
                }
            }
        }
        if (changesOpen) {
            level.gameEvent(null, powered ? GameEvent.BLOCK_OPEN : GameEvent.BLOCK_CLOSE, origin);
        }
    }

    @Override
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Only a closed saloon door reacts, only to living entities, and only on the server, where
        // pushSaloon rate-limits by game time.
        if (type != DoorType.SALOON || state.getValue(OPEN) || !(entity instanceof LivingEntity)
                || level.isClientSide) {
            return;
        }
        // The block entity exists only at the origin, so entities inside any cell are routed
        // there.
        if (level.getBlockEntity(originOf(state, pos)) instanceof GrandDoorBlockEntity door) {
            door.pushSaloon(level, entity);
        }
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        boolean origin = state.getValue(PART_X) == 0 && state.getValue(PART_Y) == 0;
        // The other five cells have no block entity, so triggerEvent at them returns false.
        return origin ? new GrandDoorBlockEntity(pos, state) : null;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Only client-side origin entities tick; the server-side entity is used just for
        // pushSaloon.
        if (level.isClientSide && blockEntityType == Registration.DOOR_BE.get()) {
            return (lvl, p, st, be) -> ((GrandDoorBlockEntity) be).clientTick();
        }
        return null;
    }

    /** Forwards block events to the block entity at this cell, if any. */
    @Override
    public boolean triggerEvent(BlockState state, Level level, BlockPos pos, int id, int param) {
        BlockEntity be = level.getBlockEntity(pos);
        // pushSaloon sends its block event to the origin's position, the one cell where a block
        // entity is found here.
        return be != null && be.triggerEvent(id, param);
    }
}
