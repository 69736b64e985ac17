// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.Component: only what this mod and the stand-in host use.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args, true);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, new Object[0], false);
    }

    /** The text as shown: translated through every en_us.json on the class path. */
    String getString();
}
