// Stand-in for Minecraft 1.21.1's net.minecraft.sounds.SoundEvents: only what this mod and the stand-in host use.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent WOODEN_TRAPDOOR_CLOSE = event("block.wooden_trapdoor.close");
    public static final SoundEvent ANVIL_USE = event("block.anvil.use");
    public static final SoundEvent PLAYER_LEVELUP = event("entity.player.levelup");
    /**
     * A plain SoundEvent here; Minecraft declares this one as a Holder.Reference.
     */
    public static final SoundEvent UI_BUTTON_CLICK = event("ui.button.click");
    public static final SoundEvent VILLAGER_NO = event("entity.villager.no");

    private SoundEvents() {
    }

    private static SoundEvent event(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
