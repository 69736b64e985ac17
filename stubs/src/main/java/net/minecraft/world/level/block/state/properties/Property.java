// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.properties.Property: only what this mod and the stand-in host use.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String getName() {
        return name;
    }

    public List<T> getPossibleValues() {
        return values;
    }

    /** The value as block state files write it. */
    public String getName(T value) {
        return value.toString();
    }

    @Override
    public String toString() {
        return name;
    }
}
