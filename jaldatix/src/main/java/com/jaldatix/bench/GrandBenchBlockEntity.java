package com.jaldatix.bench;

import com.jaldatix.Registration;
import com.jaldatix.door.DoorType;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The Grand Bench's craft state: one timed craft at a time, started from the
 * bench GUI. When the timer expires the door item is handed straight to the
 * crafter if they are still near, otherwise dropped at the anvil.
 *
 * <p>Phases are mirrored to the client through block events:
 * <ul>
 *   <li>{@link #EVENT_START} (broadcast at craft launch, {@code param} = door
 *       type index): client starts its own countdown in
 *       {@link #craftTicks}.</li>
 *   <li>{@link #EVENT_DONE}: client ends the countdown, arms the anvil flare
 *       and emits the particles.</li>
 * </ul>
 * Hit effects fire when {@code craftTicks % HIT_EVERY == 0} — both sides hold
 * the countdown; the client spawns the particles, the server plays the sound.
 */
public class GrandBenchBlockEntity extends BlockEntity {
    public static final int EVENT_START = 1;
    public static final int EVENT_DONE = 2;
    /**
     * 60 ticks is 3 s at 20 ticks per second. With HIT_EVERY 12, hits land at craftTicks 48, 36,
     * 24, 12 and 0, five in all, the last on the finishing tick.
     */
    public static final int CRAFT_TIME = 60;   // craft duration in ticks
    public static final int HIT_EVERY = 12;    // ticks between anvil hits

    public int age;
    public int craftTicks;                     // synced to the open menu via the DataSlot
    /**
     * -1 is the no-craft sentinel, and DoorType.byIndex must return null for it.
     */
    public int craftType = -1;                 // door type index, -1 = no craft
    public int doneFlash;                      // client anvil flare after a delivery

    private UUID crafter;            // player who started the craft

    /**
     * A live view onto the fields, so the menu's data slots pick up each change without a separate
     * copy. Any index other than 0 maps to craftType.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int i) { return i == 0 ? craftTicks : craftType; }
        @Override
        public void set(int i, int value) { if (i == 0) craftTicks = value; else craftType = value; }
        @Override
        public int getCount() { return 2; }
    };

    public GrandBenchBlockEntity(BlockPos pos, BlockState state) {
        super(Registration.BENCH_BE.get(), pos, state);
    }

    public ContainerData dataAccess() { return data; }

    public Direction facing() {
        BlockState s = getBlockState();
        // Falls back to NORTH when the state has no FACING property.
        return s.hasProperty(GrandBenchBlock.FACING) ? s.getValue(GrandBenchBlock.FACING) : Direction.NORTH;
    }

    // ---- Server: craft production ------------------------------------------------

    public void startCraft(ServerPlayer player, DoorType type) {
        craftType = type.ordinal();
        craftTicks = CRAFT_TIME;
        crafter = player.getUUID();
        setChanged();
        // The type index rides along as the event param, so clients can start their own countdown
        // without per-tick sync.
        if (level != null) level.blockEvent(worldPosition, getBlockState().getBlock(), EVENT_START, craftType);
    }

    /**
     * Runs on both sides, and each side counts craftTicks down by itself. That keeps client
     * particles in step with server sounds. Only the server produces the door, on the tick the
     * count reaches zero.
     */
    public void tick(Level level) {
        age++;
        if (doneFlash > 0) doneFlash--;
        if (craftTicks <= 0) return;
        craftTicks--;
        if (craftTicks % HIT_EVERY == 0) hitEffects(level);
        if (craftTicks == 0 && !level.isClientSide) finishCraft(level);
    }

    /** The point on the anvil where the hits land, offset toward the facing. */
    private double[] anvilSpot() {
        // 0.3125 is 5/16 of a block toward the facing, on the top face. Facing south from z = 10
        // gives z = 10.8125.
        Direction f = facing();
        return new double[]{ worldPosition.getX() + 0.5 + f.getStepX() * 0.3125,
                worldPosition.getY() + 1.0,
                worldPosition.getZ() + 0.5 + f.getStepZ() * 0.3125 };
    }

    private void hitEffects(Level level) {
        double[] p = anvilSpot();
        if (level.isClientSide) {
            for (int i = 0; i < 7; i++)   // hot sparks flung at the strike
                level.addParticle(ParticleTypes.CRIT, p[0],
                        p[1] + 0.05, p[2],
                        (level.random.nextDouble() - 0.5) * 0.5,
                        0.2 + level.random.nextDouble() * 0.25,
                        (level.random.nextDouble() - 0.5) * 0.5);
            level.addParticle(ParticleTypes.LAVA, p[0], p[1] + 0.1, p[2],
                    0, 0, 0);   // an ember at the strike
        } else {
            // A null player sends the sound to everyone nearby, the crafter included.
            level.playSound(null, worldPosition, SoundEvents.ANVIL_USE,
                    SoundSource.BLOCKS, 0.45f, 1.15f + level.random.nextFloat() * 0.3f);
        }
    }

    private void finishCraft(Level level) {
        // With an unknown type index nothing is produced, but the crafter is still cleared.
        DoorType type = DoorType.byIndex(craftType);
        if (type != null) {
            ItemStack product = new ItemStack(
                    Registration.DOOR_ITEMS.get(type).get());
            Player crafterPlayer =
                    crafter == null ? null : level.getPlayerByUUID(crafter);
            double[] p = anvilSpot();
            // A squared distance under 100 means within 10 blocks of the anvil spot.
            if (crafterPlayer != null && crafterPlayer.distanceToSqr(p[0], p[1], p[2]) < 100) {
                crafterPlayer.getInventory().placeItemBackInInventory(product);   // or overflow drop
            } else {
                level.addFreshEntity(new ItemEntity(
                        level, p[0], p[1] + 0.4, p[2], product));
            }
            level.playSound(null, worldPosition, SoundEvents.PLAYER_LEVELUP,
                    SoundSource.BLOCKS, 0.6f, 1.3f);
            // Also ends any client countdown that drifted from the server's.
            level.blockEvent(worldPosition, getBlockState().getBlock(), EVENT_DONE, craftType);
        }
        crafter = null;
        setChanged();
    }

    /** Drops the costs of the running craft back into the world, if a craft is in progress. */
    public void refundIfCrafting(Level level, BlockPos pos) {
        // The refund is rebuilt from the cost list, not from the stacks that were consumed.
        // Zeroing craftTicks makes a second call refund nothing.
        DoorType type = DoorType.byIndex(craftType);
        if (craftTicks > 0 && type != null) {
            for (Cost cost : type.costs()) {
                ItemStack stack = cost.display(0L);
                stack.setCount(cost.count());
                Block.popResource(level, pos, stack);
            }
            craftTicks = 0;
        }
    }

    // ---- Client phase mirror -------------------------------------------------------

    @Override
    public boolean triggerEvent(int id, int param) {
        // The server returns true without changing state, so the event reaches clients, which do
        // the work.
        boolean client = level != null && level.isClientSide;
        if (id == EVENT_START) {
            // A client that gets the event late starts from the full time and runs behind, and
            // EVENT_DONE then snaps it to zero.
            if (client) { craftType = param; craftTicks = CRAFT_TIME; }
            return true;
        }
        if (id == EVENT_DONE) {
            if (client) {
                craftType = param;
                craftTicks = 0;
                doneFlash = 26;                          // ~1.3 s anvil flare
                double[] p = anvilSpot();
                for (int i = 0; i < 14; i++)
                    level.addParticle(ParticleTypes.END_ROD,
                            p[0], p[1] + 0.9, p[2],
                            (level.random.nextDouble() - 0.5) * 0.18, level.random.nextDouble() * 0.12,
                            (level.random.nextDouble() - 0.5) * 0.18);
            }
            return true;
        }
        return super.triggerEvent(id, param);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.saveAdditional(tag, reg);
        tag.putInt("CraftTicks", craftTicks);
        tag.putInt("CraftType", craftType);
        if (crafter != null) tag.putUUID("Crafter", crafter);   // delivery target
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider reg) {
        super.loadAdditional(tag, reg);
        craftTicks = tag.getInt("CraftTicks");
        // A missing CraftType loads as -1 (no craft). A missing CraftTicks loads as 0 from getInt.
        craftType = tag.contains("CraftType") ? tag.getInt("CraftType") : -1;
        crafter = tag.hasUUID("Crafter") ? tag.getUUID("Crafter") : null;
    }

    /**
     * A 3x3 footprint around the bench, three blocks tall. A bench at (10, 64, 10) spans (9, 64,
     * 9) to (12, 67, 12).
     */
    public AABB getRenderBoundingBox() {
        BlockPos p = getBlockPos();
        return new AABB(p.getX() - 1, p.getY(), p.getZ() - 1,
                p.getX() + 2, p.getY() + 3, p.getZ() + 2);
    }
}
