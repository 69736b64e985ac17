// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.properties.BooleanProperty: only what this mod and the stand-in host use.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public final class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) {
        super(name, List.of(true, false));
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }
}
