/*
 * Defines the bench block. It keeps a horizontal facing that is set opposite to the placer's look.
 * On the server, using it with an empty hand opens a BenchMenu. It also creates and ticks a
 * GrandBenchBlockEntity on both sides. The menu is given the block entity's data access, so the
 * craft timer it shows is read from the live entity. When a different block replaces the bench,
 * onRemove asks the block entity to refund a running craft before normal removal, and block events
 * are passed straight to the block entity.
 */
package com.jaldatix.bench;

import com.jaldatix.Registration;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Grand Bench: opens the bench menu and holds the {@link GrandBenchBlockEntity} that runs the
 * timed craft.
 */
public class GrandBenchBlock extends Block implements EntityBlock {
    /**
     * Built from the one-argument properties constructor, and returned by codec().
     */
    public static final MapCodec<GrandBenchBlock> CODEC = simpleCodec(GrandBenchBlock::new);

    /**
     * Reuses the vanilla horizontal facing property, so only the four horizontal directions are
     * valid values.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public GrandBenchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is only the default for states not made through placement; getStateForPlacement
        // sets the real facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    public MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    public void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be declared here, or setting it in the constructor and on placement would
        // fail because the state would have no such property.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The bench faces back towards the player who places it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens the menu, and only when the block entity at pos is a bench. The
        // client still gets success from sidedSuccess, so the hand swings without a second menu.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof GrandBenchBlockEntity bench) {
            // The menu reads the craft timer live from the block entity through its data slots.
            player.openMenu(new SimpleMenuProvider((id, inv, p) -> new BenchMenu(id, inv,
                    ContainerLevelAccess.create(level, pos), bench.dataAccess()), getName()));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** A running craft is refunded when another block replaces the bench. */
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The refund is skipped when the new state is still this block, such as a facing change,
        // so only a real replacement refunds. The entity is read before super.onRemove, which can
        // remove it.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof GrandBenchBlockEntity bench) {
            bench.refundIfCrafting(level, pos);
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GrandBenchBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Both sides tick: each counts the craft down by itself.
        if (blockEntityType == Registration.BENCH_BE.get()) {
            // The cast is guarded by the type check above. Any other block entity type gets null
            // and no ticker.
            return (lvl, p, st, be) -> ((GrandBenchBlockEntity) be).tick(lvl);
        }
        return null;
    }

    /** Forwards block events to the block entity. */
    @Override
    public boolean triggerEvent(BlockState state, Level level, BlockPos pos, int id, int param) {
        BlockEntity be = level.getBlockEntity(pos);
        // False when no block entity exists at pos; otherwise the entity's own answer says whether
        // the event was handled.
        return be != null && be.triggerEvent(id, param);
    }
}
