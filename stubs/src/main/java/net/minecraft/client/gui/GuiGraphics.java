// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.GuiGraphics: only what this mod and the stand-in host use.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.StringJoiner;

import net.minecraft.client.main.Game;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

/** Records what is drawn, at its place on the screen, as lines of text. */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
    private final List<String> drawn = new ArrayList<>();

    public List<String> drawn() {
        return drawn;
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return buffers;
    }

    private String at(int x, int y) {
        Vector3f p = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        return String.format(Locale.ROOT, "(%d, %d)", Math.round(p.x), Math.round(p.y));
    }

    /**
     * The shadow flag is ignored and only the colour is logged; Minecraft draws a drop shadow when
     * the flag is true.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text \"" + text + "\" at " + at(x, y) + String.format(" #%08X", color));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color, shadow);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        drawn.add("fill " + at(x0, y0) + " to " + at(x1, y1) + String.format(" #%08X", color));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (!id.getNamespace().equals("minecraft")
                && !Game.hasResource("assets/" + id.getNamespace() + "/models/item/" + id.getPath() + ".json")) {
            drawn.add("missing item model " + id);
        }
        drawn.add("item " + stack.getHoverName().getString() + " at " + at(x, y));
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() != 1) drawn.add("count " + stack.getCount() + " at " + at(x, y));
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        if (!Game.hasResource("assets/" + texture.getNamespace() + "/" + texture.getPath())) {
            drawn.add("missing GUI texture " + texture);
        }
        drawn.add("blit " + texture + " at " + at(x, y) + " size " + width + "x" + height);
    }

    /**
     * The image component is ignored; Minecraft adds it to the tooltip alongside the text lines.
     */
    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {
        StringJoiner j = new StringJoiner(" | ", "tooltip ", " at " + at(x, y));
        lines.forEach(c -> j.add(c.getString()));
        drawn.add(j.toString());
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        drawn.add("scissor " + at(x0, y0) + " to " + at(x1, y1));
    }

    /**
     * Only logs the call; Minecraft pops a scissor stack, so an outer scissor stays in force after
     * an inner one ends.
     */
    public void disableScissor() {
        drawn.add("scissor off");
    }

    /** Draws what the buffers hold. */
    public void flush() {
        buffers.buffers().forEach((type, rec) -> drawn.add("geometry " + type + ": " + rec));
        buffers.buffers().clear();
    }
}
