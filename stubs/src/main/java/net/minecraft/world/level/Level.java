// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.Level: only what this mod and the stand-in host use.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/** One side's world: blocks in a map (absent is air), block entities, players and dropped items. */
public class Level implements LevelAccessor {
    /**
     * Minecraft sends neighbour updates west, east, down, up, north, south, but this stub uses
     * this one order for both neighbour and shape passes.
     */
    private static final Direction[] UPDATE_ORDER = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH,
            Direction.DOWN, Direction.UP};

    public final boolean isClientSide;
    public final RandomSource random;
    private final Level client;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    /** A server level copies its changes to the client level given; a client level takes null. */
    public Level(boolean isClientSide, Level client) {
        this.isClientSide = isClientSide;
        this.client = client;
        // Each side gets a fixed seed, so runs repeat exactly, which Minecraft's level random does
        // not.
        this.random = RandomSource.create(isClientSide ? 2 : 1);
    }

    private String side() {
        return isClientSide ? "[client]" : "[server]";
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public List<BlockEntity> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    public Map<BlockPos, BlockState> blocks() {
        return blocks;
    }

    public void setBlockEntity(BlockEntity be) {
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /**
     * The bounds are fixed at -64 and 320 here, whereas Minecraft takes them from the dimension
     * type.
     */
    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < -64 || pos.getY() >= 320;
    }

    /** Every chunk of this world is loaded. */
    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    private boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (isOutsideBuildHeight(pos) || old == state) return false;
        // This runs on both sides here, whereas Minecraft calls onRemove only on the server, and
        // this stub never calls the new state's onPlace.
        old.onRemove(this, pos, state, false);
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity made = eb.newBlockEntity(pos, state);
            if (made != null) setBlockEntity(made);
        }
        if (!isClientSide && (flags & 2) != 0 && client != null) {
            client.setBlock(pos, state, 19);
        }
        if ((flags & 1) != 0) {
            for (Direction d : UPDATE_ORDER) {
                BlockPos n = pos.relative(d);
                BlockState ns = getBlockState(n);
                ns.handleNeighborChanged(this, n, old.getBlock(), pos, false);
            }
        }
        if ((flags & 16) == 0 && recursionLeft > 0) {
            // Neighbours are updated without flags 1 and 32, so one that turns to air drops its loot.
            int passed = flags & ~33;
            for (Direction d : UPDATE_ORDER) {
                BlockPos n = pos.relative(d);
                BlockState ns = getBlockState(n);
                BlockState updated = ns.updateShape(d.getOpposite(), getBlockState(pos), this, n, pos);
                if (updated == ns) continue;
                if (updated.isAir()) {
                    if (!isClientSide) destroyBlock(n, true, recursionLeft - 1);
                } else {
                    setBlock(n, updated, passed, recursionLeft - 1);
                }
            }
        }
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) {
        return destroyBlock(pos, drop, 512);
    }

    private boolean destroyBlock(BlockPos pos, boolean drop, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // Minecraft also sends the break effect and a destroy game event, but this stub only drops
        // and clears.
        if (drop) Block.dropResources(state, this, pos);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3, recursionLeft);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // This stub ignores isMoving and always leaves air, whereas Minecraft leaves the block's
        // fluid and adds flag 64 when moving.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** True beside a redstone block. */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (getBlockState(pos.relative(d)).is(Blocks.REDSTONE_BLOCK)) return true;
        }
        return false;
    }

    /** Runs the event on the server block and, when that returns true, on the client's. */
    public void blockEvent(BlockPos pos, Block block, int id, int param) {
        // This runs at once here, whereas a Minecraft server queues block events and runs them
        // later in the tick.
        BlockState state = getBlockState(pos);
        if (!state.is(block) || !state.triggerEvent(this, pos, id, param) || client == null) return;
        BlockState cs = client.getBlockState(pos);
        if (cs.is(block) && cs.triggerEvent(client, pos, id, param)) {
            Game.log("[client] block event " + id + " " + param + " at " + pos);
        }
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        boolean heard = isClientSide ? except == Minecraft.getInstance().player : except == null;
        if (heard) {
            Game.sound(side(), sound, volume, pitch, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        }
    }

    /** Heard only on the client that plays it. */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch, boolean distanceDelay) {
        if (isClientSide) Game.sound(side(), sound, volume, pitch, x, y, z);
    }

    public void addParticle(SimpleParticleType type, double x, double y, double z, double dx, double dy, double dz) {
        if (isClientSide) {
            Game.log(String.format(Locale.ROOT, "[client] particle %s at (%.2f, %.2f, %.2f)", type, x, y, z));
        }
    }

    public void gameEvent(Entity source, GameEvent event, BlockPos pos) {
        Game.log(side() + " game event " + event + " at " + pos);
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    public RandomSource getRandom() {
        return random;
    }

    public List<Player> players() {
        return players;
    }

    public Player getPlayerByUUID(UUID id) {
        for (Player p : players) {
            if (p.getUUID().equals(id)) return p;
        }
        return null;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        if (entity instanceof ItemEntity item) {
            Game.log(String.format(Locale.ROOT, "%s dropped %s at (%.2f, %.2f, %.2f)", side(), Game.describe(item.getItem()),
                    item.getX(), item.getY(), item.getZ()));
        }
        return true;
    }

    public List<Entity> entities() {
        return entities;
    }
}
