// Stand-in for Minecraft 1.21.1's net.minecraft.ChatFormatting: only what this mod and the stand-in host use.
package net.minecraft;

public enum ChatFormatting { GRAY, GREEN, RED }
