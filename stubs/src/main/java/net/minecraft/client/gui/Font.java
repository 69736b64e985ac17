// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.Font: only what this mod and the stand-in host use.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Every character is 6 px wide and a line 9 px high. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return 6 * text.length();
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), maxWidth / 6));
    }

    /** Wraps at word boundaries to the width; a word longer than a line stands alone. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && width(line + " " + word) > maxWidth) {
                String done = line.toString();
                lines.add(() -> done);
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        String last = line.toString();
        lines.add(() -> last);
        return lines;
    }
}
