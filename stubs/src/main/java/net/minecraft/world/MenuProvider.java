// Stand-in for Minecraft 1.21.1's net.minecraft.world.MenuProvider: only what this mod and the stand-in host use.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
