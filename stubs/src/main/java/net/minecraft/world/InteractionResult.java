// Stand-in for Minecraft 1.21.1's net.minecraft.world.InteractionResult: only what this mod and the stand-in host use.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    public static InteractionResult sidedSuccess(boolean isClientSide) {
        return isClientSide ? SUCCESS : CONSUME;
    }
}
