// Stand-in for Minecraft 1.21.1's net.minecraft.util.FormattedCharSequence: only what this mod and the stand-in host use.
package net.minecraft.util;

/** One laid-out line of text; the stand-in keeps it as its plain string. */
@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
