package com.jaldatix.bench;

import com.jaldatix.Registration;
import com.jaldatix.door.DoorType;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The Grand Bench's crafting screen. Apart from the player inventory slots the
 * menu is pure plumbing — it syncs the block entity's craft timer and door type
 * to the client (DataSlot) and routes the craft button to the block entity;
 * the rest is drawn by the screen from the door types' {@code Cost} lists.
 */
public class BenchMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;
    private final ContainerData data;   // [0] craftTicks, [1] craftType
    private final Inventory playerInventory;

    /**
     * On the client, NULL access means the craft lambda never runs and stillValid passes. Both
     * data values arrive from the server through the data slots.
     */
    public BenchMenu(int containerId, Inventory inv) {                     // client constructor
        this(containerId, inv, ContainerLevelAccess.NULL, new SimpleContainerData(2));
    }

    public BenchMenu(int containerId, Inventory inv, ContainerLevelAccess access, ContainerData data) {
        super(Registration.BENCH_MENU.get(), containerId);
        // Throws if data holds fewer than two values, since craftTicks() and craftType() read
        // indices 0 and 1.
        checkContainerDataCount(data, 2);
        this.access = access;
        this.data = data;
        this.playerInventory = inv;
        addDataSlots(data);
        // Standard 3x9 inventory + hotbar.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(inv, 9 + row * 9 + col,
                        BenchLayout.INV_X + col * BenchLayout.CELL,
                        BenchLayout.INV_Y + row * BenchLayout.CELL));
        // Menu slots 0-26 are inventory slots 9-35, and menu slots 27-35 are the hotbar, inventory
        // slots 0-8.
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(inv, col, BenchLayout.INV_X + col * BenchLayout.CELL, BenchLayout.HOTBAR_Y));
    }

    public int craftTicks() { return data.get(0); }
    public int craftType() { return data.get(1); }

    /** The player's inventory — the screen reads the costs from it. */
    public Inventory playerInventory() { return playerInventory; }

    // ---- Cost checking / consumption -------------------------------------------

    /** Total count of items matching the cost across main inventory + off-hand. */
    public static int count(Inventory inv, Cost cost) {
        int n = 0;
        for (ItemStack s : inv.items) if (cost.matches(s)) n += s.getCount();
        ItemStack off = inv.offhand.get(0);
        if (cost.matches(off)) n += off.getCount();
        return n;
    }

    /** Whether the inventory holds every cost of the door type. */
    public static boolean canAfford(Inventory inv, DoorType type) {
        // A door type with no costs is always affordable.
        for (Cost cost : type.costs())
            if (count(inv, cost) < cost.count()) return false;
        return true;
    }

    /**
     * Precondition: canAfford passed for this inventory. The main inventory is drained in index
     * order, then the off-hand covers what is left.
     */
    private static void consume(Inventory inv, DoorType type) {
        for (Cost cost : type.costs()) {
            int need = cost.count();
            for (ItemStack s : inv.items) {
                // Checked before matching, so stacks after the need is met are left untouched.
                if (need <= 0) break;
                if (cost.matches(s)) {
                    int take = Math.min(need, s.getCount());
                    s.shrink(take);
                    need -= take;
                }
            }
            ItemStack off = inv.offhand.get(0);
            if (need > 0 && cost.matches(off)) off.shrink(Math.min(need, off.getCount()));
        }
        inv.setChanged();
    }

    // ---- Craft button (server) ---------------------------------------------------

    @Override
    public boolean clickMenuButton(Player player, int id) {
        DoorType type = DoorType.byIndex(id);
        // The button id is the door type index, and unknown ids are refused. Only the server does
        // any work; on the client this returns false.
        if (type == null || !(player instanceof ServerPlayer sp)) return false;
        // A positive craftTicks means the bench is still counting down, and only one craft runs at
        // a time.
        if (data.get(0) > 0) { sp.displayClientMessage(Component.translatable("gui.jaldatix.busy"), true); return false; }
        if (!canAfford(player.getInventory(), type)) {
            sp.displayClientMessage(Component.translatable("gui.jaldatix.missing"), true);
            return false;
        }
        // Costs are taken only if the bench block entity is still at the position.
        access.execute((level, pos) -> {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof GrandBenchBlockEntity bench) {
                consume(player.getInventory(), type);
                bench.startCraft(sp, type);
            }
        });
        return true;
    }

    // ---- Remaining vanilla contracts -----------------------------------------------

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    /**
     * The menu closes once the block is no longer the bench or the player is out of reach.
     */
    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, Registration.BENCH_BLOCK.get());
    }
}
