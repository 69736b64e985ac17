// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: only what this mod and the stand-in host use.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/**
 * Unlike the game's container screen, this one has no widgets and draws no slot highlight or
 * carried item. Its render paints only the background, the non-empty slot items and the labels.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> {
    protected final T menu;
    protected final Component title;
    protected final Component playerInventoryTitle;
    protected Minecraft minecraft;
    protected Font font;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY = imageHeight - 94;
    protected int leftPos;
    protected int topPos;
    public int width;
    public int height;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        this.menu = menu;
        this.title = title;
        this.playerInventoryTitle = Component.translatable("container.inventory");
    }

    /** Opens the screen on a GUI of the given size, the panel centred. */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.leftPos = (width - imageWidth) / 2;
        this.topPos = (height - imageHeight) / 2;
    }

    public void tick() {
        containerTick();
    }

    protected void containerTick() {
    }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBg(g, partialTick, mouseX, mouseY);
        for (Slot slot : menu.slots) {
            if (!slot.getItem().isEmpty()) {
                g.renderItem(slot.getItem(), leftPos + slot.x, topPos + slot.y);
                g.renderItemDecorations(font, slot.getItem(), leftPos + slot.x, topPos + slot.y);
            }
        }
        g.pose().pushPose();
        g.pose().translate(leftPos, topPos, 0);
        renderLabels(g, mouseX, mouseY);
        g.pose().popPose();
    }

    protected abstract void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
        g.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
    }

    /** The tooltip of the item in the slot under the mouse. */
    protected void renderTooltip(GuiGraphics g, int x, int y) {
        for (Slot slot : menu.slots) {
            int sx = leftPos + slot.x, sy = topPos + slot.y;
            if (x >= sx && x < sx + 16 && y >= sy && y < sy + 16 && !slot.getItem().isEmpty()) {
                g.renderTooltip(font, List.of(slot.getItem().getHoverName()), Optional.empty(), x, y);
            }
        }
    }

    /**
     * Always false here, while the game's screen passes the click to its widgets and slots.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }
}
