// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.player.Player: only what this mod and the stand-in host use.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;
    private boolean creative;

    protected Player(Level level, UUID uuid) {
        super(level, 0.6f, 1.8f, 1.62f);
        this.uuid = uuid;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    @Override
    public ItemStack getOffhandItem() {
        return inventory.offhand.get(0);
    }

    public boolean isCreative() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    /**
     * Always 4.5 in this stub, whereas Minecraft reads the player's block interaction range
     * attribute, so modifiers to that attribute change nothing here.
     */
    public double blockInteractionRange() {
        return 4.5;
    }

    public boolean canInteractWithBlock(BlockPos pos, double buffer) {
        double d = blockInteractionRange() + buffer;
        return new AABB(pos).distanceToSqr(getEyePosition(1f)) < d * d;
    }

    /** Only a server player opens menus. */
    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }
}
