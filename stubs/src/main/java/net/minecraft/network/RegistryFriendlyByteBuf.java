// Stand-in for Minecraft 1.21.1's net.minecraft.network.RegistryFriendlyByteBuf: only what this mod and the stand-in host use.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {
}
