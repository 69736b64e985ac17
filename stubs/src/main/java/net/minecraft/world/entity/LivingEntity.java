// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.LivingEntity: only what this mod and the stand-in host use.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, float width, float height, float eyeHeight) {
        super(level, width, height, eyeHeight);
    }

    public abstract ItemStack getMainHandItem();

    public abstract ItemStack getOffhandItem();

    /** Sneaking. */
    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }
}
