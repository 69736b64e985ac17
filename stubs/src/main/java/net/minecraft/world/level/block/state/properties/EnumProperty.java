// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.properties.EnumProperty: only what this mod and the stand-in host use.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    protected EnumProperty(String name, List<T> values) {
        super(name, values);
    }

    public static <T extends Enum<T>> EnumProperty<T> create(String name, List<T> values) {
        return new EnumProperty<>(name, values);
    }

    @Override
    public String getName(T value) {
        return value.name().toLowerCase(Locale.ROOT);
    }
}
