// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.tooltip.TooltipComponent: only what this mod and the stand-in host use.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
