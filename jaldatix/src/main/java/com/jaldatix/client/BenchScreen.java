/*
 * Client screen for the bench menu. It draws a grid of door types, the shown door's cost rows, a
 * short description, the animated preview, a progress bar during a craft and the craft button.
 * Left clicks on the grid or the button become a selection change or a craft request. What is
 * drawn comes from shown(): the menu's running craft type while craftTicks() is above zero, the
 * local selection otherwise. containerTick advances a local clock and counts down the finish flash
 * and the refusal shake. render draws tooltips over the background from renderBg and the labels
 * from renderLabels.
 */
package com.jaldatix.client;

import com.jaldatix.JaldaTix;
import com.jaldatix.Registration;
import com.jaldatix.bench.BenchLayout;
import com.jaldatix.bench.BenchMenu;
import com.jaldatix.bench.Cost;
import com.jaldatix.bench.GrandBenchBlockEntity;
import com.jaldatix.door.DoorType;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Screen for the door bench: a grid of door types, the chosen type's costs and description, a
 * preview, a progress bar and the craft button.
 */
public class BenchScreen extends AbstractContainerScreen<BenchMenu> {
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(JaldaTix.MODID, "textures/gui/bench.png");
	/**
	 * Opaque ARGB colours: gold for the title, preview label and selection outline, parchment for
	 * the description and the inventory label.
	 */
	private static final int GOLD = 0xFFE6B84A;
	private static final int PARCHMENT = 0xFFC9B28A;

	// selection outside a craft. The bench opens on whatever door was last picked
	private static int lastSelected = 0;

	/**
	 * Index into DoorType.values() of the locally chosen door; the constructor clamps it, and
	 * clicks only assign values from cellAt, which never returns an index past the type count.
	 */
	private int selected;
	/**
	 * Screen-local tick counter, advanced only in containerTick; it is handed to Cost.display and,
	 * with partialTick, drives the outline pulse and bar stripes.
	 */
	private int ticks;
	/**
	 * craftTicks as read on the previous tick, kept so a drop from positive to zero can be
	 * detected.
	 */
	private int prevCraft;
	/**
	 * Ticks left of the light flash over the preview after a craft ends; set to 20.
	 */
	private int flash;
	/**
	 * Ticks left of the button label shake after a refused craft; set to 8.
	 */
	private int denied;

	public BenchScreen(final BenchMenu menu, final Inventory inventory, final Component title) {
		super(menu, inventory, title);
		this.imageWidth = BenchLayout.GUI_W;
		this.imageHeight = BenchLayout.GUI_H;
		this.titleLabelX = 8;
		this.titleLabelY = 5;
		this.inventoryLabelX = BenchLayout.INV_X;
		this.inventoryLabelY = 146;
		// Clamps the remembered index into range: with 6 door types, a stored 9 becomes 5.
		this.selected = Math.max(0, Math.min(lastSelected, DoorType.values().length - 1));
	}

	@Override
	protected void containerTick() {
		super.containerTick();
		this.ticks++;
		int craft = this.menu.craftTicks();

		// Only the counter is compared, so any drop from positive to zero starts the 20-tick
		// flash.
		if (this.prevCraft > 0 && craft == 0) {
			this.flash = 20;
		}

		this.prevCraft = craft;

		if (this.flash > 0) {
			this.flash--;
		}

		if (this.denied > 0) {
			this.denied--;
		}
	}

	private boolean busy() {
		return this.menu.craftTicks() > 0;
	}

	/**
	 * The door the grid and preview talk about. While a craft is running that's the door being
	 * built; otherwise it's the selection.
	 */
	private DoorType shown() {
		// During a craft the menu's craftType wins, so clicking the grid mid-craft changes
		// selected but not what is drawn.
		DoorType type = DoorType.byIndex(this.busy() ? this.menu.craftType() : this.selected);

		// A null from byIndex falls back to SLIDING, so the drawing code always gets a door.
		return type != null ? type : DoorType.SLIDING;
	}

	private float progress(final float partialTick) {
		// craftTicks counts down toward zero, so progress is 1 - remaining/CRAFT_TIME,
		// interpolated by partialTick. With a CRAFT_TIME of 100, 25 ticks left and partialTick
		// 0.5: 1 - 24.5/100 = 0.755. Idle gives 0.
		return this.busy() ? Ease.clamp01(1 - (this.menu.craftTicks() - partialTick) / GrandBenchBlockEntity.CRAFT_TIME) : 0F;
	}

	/**
	 * The type slot under the given screen-relative position, or -1.
	 */
	private static int cellAt(final int x, final int y) {
		// floorDiv keeps positions left of or above the grid negative: 3 pixels left of GRID_X
		// gives column -1, where plain division would round to column 0.
		int col = Math.floorDiv(x - BenchLayout.GRID_X, BenchLayout.CELL);
		int row = Math.floorDiv(y - BenchLayout.GRID_Y, BenchLayout.CELL);

		if (x < BenchLayout.GRID_X || y < BenchLayout.GRID_Y || col < 0 || col >= BenchLayout.GRID_COLS || row < 0 || row >= BenchLayout.GRID_ROWS) {
			return -1;
		}

		int index = row * BenchLayout.GRID_COLS + col;

		// The grid can have more cells than door types; trailing empty cells report -1.
		return index < DoorType.values().length ? index : -1;
	}

	private static boolean inButton(final int x, final int y) {
		// Half-open bounds, matching the X1/Y1 edges drawn by drawButton.
		return x >= BenchLayout.BUTTON_X0 && x < BenchLayout.BUTTON_X1
			&& y >= BenchLayout.BUTTON_Y0 && y < BenchLayout.BUTTON_Y1;
	}

	@Override
	public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
		if (button == 0) {
			// Converts to GUI-relative coordinates, the space cellAt and inButton work in.
			int x = (int) mouseX - this.leftPos;
			int y = (int) mouseY - this.topPos;
			int cell = cellAt(x, y);

			if (cell >= 0) {
				this.selected = cell;
				// Both the instance and the static selection change; returning true keeps the
				// click from reaching slot handling.
				lastSelected = cell;
				this.click(1.2F);

				return true;
			}

			if (inButton(x, y)) {
				this.craft();

				return true;
			}
		}

		// Other buttons, and clicks outside the grid and button, go to the container's normal slot
		// handling.
		return super.mouseClicked(mouseX, mouseY, button);
	}

	private void click(final float pitch) {
		this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, pitch));
	}

	private void craft() {
		// Clicks while a craft runs are ignored without sound or request.
		if (this.busy()) {
			return;
		}

		// An unaffordable pick gives only local feedback: an 8-tick shake and a refusal sound,
		// with nothing sent.
		if (!BenchMenu.canAfford(this.menu.playerInventory(), DoorType.byIndex(this.selected))) {
			this.denied = 8;
			this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1F));

			return;
		}

		this.click(0.8F);
		// Sends the selected index as the menu button id; what that id triggers is up to the menu
		// on the server.
		this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, this.selected);
	}

	@Override
	public void render(final GuiGraphics g, final int mouseX, final int mouseY, final float partialTick) {
		// super.render draws background, slots and labels first, so the tooltips drawn below land
		// on top.
		super.render(g, mouseX, mouseY, partialTick);

		int x = mouseX - this.leftPos;
		int y = mouseY - this.topPos;
		int cell = cellAt(x, y);

		// Grid hover shows the door's name and description; otherwise the cost rows of the shown
		// door are hit-tested.
		if (cell >= 0) {
			DoorType type = DoorType.byIndex(cell);

			g.renderTooltip(this.font, List.of(
				Component.translatable(Registration.DOOR_BLOCKS.get(type).get().getDescriptionId()),
				Component.translatable("tooltip.jaldatix.anim." + type.id()).withStyle(ChatFormatting.GRAY)), Optional.empty(), mouseX, mouseY);
		} else {
			List<Cost> costs = this.shown().costs();

			for (int i = 0; i < costs.size(); i++) {
				int ry = BenchLayout.COST_Y + i * BenchLayout.COST_ROW_H;

				// The row's last pixel line is excluded, leaving a one-pixel gap between rows
				// where no tooltip shows.
				if (x >= BenchLayout.COST_X && x < BenchLayout.COST_X + BenchLayout.COST_W && y >= ry && y < ry + BenchLayout.COST_ROW_H - 1) {
					Cost cost = costs.get(i);
					int have = BenchMenu.count(this.menu.playerInventory(), cost);

					g.renderTooltip(this.font, List.of(
						costName(cost, cost.display(this.ticks)),
						Component.translatable("gui.jaldatix.need", cost.count(), have)
							.withStyle(have >= cost.count() ? ChatFormatting.GREEN : ChatFormatting.RED)), Optional.empty(), mouseX, mouseY);

					break;
				}
			}
		}

		this.renderTooltip(g, mouseX, mouseY);
	}

	@Override
	protected void renderLabels(final GuiGraphics g, final int mouseX, final int mouseY) {
		g.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, GOLD, true);

		Component name = Component.translatable(Registration.DOOR_BLOCKS.get(this.shown()).get().getDescriptionId());
		// Right-aligns the shown door's name 8 pixels from the panel's right edge, on the title's
		// row.
		g.drawString(this.font, name, this.imageWidth - 8 - this.font.width(name), this.titleLabelY, 0xFFFFFFFF, true);
		g.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, PARCHMENT, false);
	}

	@Override
	protected void renderBg(final GuiGraphics g, final float partialTick, final int mouseX, final int mouseY) {
		int x = this.leftPos;
		int y = this.topPos;

		g.blit(TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight);

		// One clock in fractional ticks, so pulses and stripes move smoothly between ticks.
		float time = this.ticks + partialTick;
		DoorType type = this.shown();

		this.drawGrid(g, x, y, mouseX, mouseY, time);
		this.drawCosts(g, x, y, type);
		this.drawDescription(g, x, y, type);
		this.drawPreview(g, x, y, type, time, partialTick);
		this.drawBar(g, x, y, time, partialTick);
		this.drawButton(g, x, y, mouseX, mouseY);
	}

	/**
	 * Lifts the fill to z 200 so it draws over item icons already rendered; push and pop keep the
	 * offset from reaching later draws.
	 */
	private static void overlay(final GuiGraphics g, final int x0, final int y0, final int x1, final int y1, final int argb) {
		PoseStack pose = g.pose();

		pose.pushPose();
		pose.translate(0F, 0F, 200F);
		g.fill(x0, y0, x1, y1, argb);
		pose.popPose();
	}

	private static void outline(final GuiGraphics g, final int x, final int y, final int w, final int h, final int argb) {
		// Four one-pixel strips: top and bottom span the full width, the sides skip the corners
		// already covered.
		overlay(g, x, y, x + w, y + 1, argb);
		overlay(g, x, y + h - 1, x + w, y + h, argb);
		overlay(g, x, y + 1, x + 1, y + h - 1, argb);
		overlay(g, x + w - 1, y + 1, x + w, y + h - 1, argb);
	}

	/**
	 * Draws the door type grid: unaffordable slots go dark, the slot under the cursor glows, and
	 * the shown type gets a pulsing outline.
	 */
	private void drawGrid(final GuiGraphics g, final int x, final int y, final int mouseX, final int mouseY, final float time) {
		DoorType[] all = DoorType.values();
		int current = this.shown().ordinal();

		for (int i = 0; i < all.length; i++) {
			// Cells fill row by row: with GRID_COLS 4, index 5 lands in column 1, row 1.
			int cx = x + BenchLayout.GRID_X + (i % BenchLayout.GRID_COLS) * BenchLayout.CELL;
			int cy = y + BenchLayout.GRID_Y + (i / BenchLayout.GRID_COLS) * BenchLayout.CELL;

			g.renderItem(new ItemStack(Registration.DOOR_ITEMS.get(all[i]).get()), cx + 1, cy + 1);

			if (!BenchMenu.canAfford(this.menu.playerInventory(), all[i])) {
				overlay(g, cx + 1, cy + 1, cx + BenchLayout.CELL - 1, cy + BenchLayout.CELL - 1, 0x88101010);
			}

			if (mouseX >= cx && mouseX < cx + BenchLayout.CELL && mouseY >= cy && mouseY < cy + BenchLayout.CELL) {
				overlay(g, cx + 1, cy + 1, cx + BenchLayout.CELL - 1, cy + BenchLayout.CELL - 1, 0x30FFFFFF);
			}

			if (i == current) {
				// sin ranges over -1..1, so alpha swings between 125 and 255; it is shifted into
				// the top byte above the gold RGB.
				int alpha = 190 + (int) (65 * Math.sin(time * 0.25F));

				outline(g, cx, cy, BenchLayout.CELL, BenchLayout.CELL, (alpha << 24) | 0xE6B84A);
			}
		}
	}

	private static Component costName(final Cost cost, final ItemStack icon) {
		// Tag costs use a fixed translated name instead of the displayed icon's name.
		return cost.isTag() ? Component.translatable("gui.jaldatix.any_planks") : icon.getHoverName();
	}

	private void drawCosts(final GuiGraphics g, final int x, final int y, final DoorType type) {
		List<Cost> costs = type.costs();

		for (int i = 0; i < costs.size(); i++) {
			Cost cost = costs.get(i);
			int rx = x + BenchLayout.COST_X;
			int ry = y + BenchLayout.COST_Y + i * BenchLayout.COST_ROW_H;
			ItemStack icon = cost.display(this.ticks);

			// The icon's count is set to the required amount so renderItemDecorations prints that
			// number.
			icon.setCount(cost.count());
			g.renderItem(icon, rx + 1, ry);
			g.renderItemDecorations(this.font, icon, rx + 1, ry);

			int have = BenchMenu.count(this.menu.playerInventory(), cost);
			// Names are cut to 52 pixels so they stop short of the right-aligned held count.
			String name = this.font.plainSubstrByWidth(costName(cost, icon).getString(), 52);

			g.drawString(this.font, name, rx + 20, ry + 4, 0xFFE8DCC8, false);

			String haveText = Integer.toString(have);
			g.drawString(this.font, haveText, rx + BenchLayout.COST_W - 3 - this.font.width(haveText), ry + 4,
				have >= cost.count() ? 0xFF7CFF7C : 0xFFFF6A5A, false);
		}
	}

	private void drawDescription(final GuiGraphics g, final int x, final int y, final DoorType type) {
		// Wraps at 127 unscaled pixels; after the 0.8 scale below, that is about 102 screen
		// pixels.
		List<FormattedCharSequence> lines = this.font.split(
			Component.translatable("tooltip.jaldatix.anim." + type.id()), 127);

		PoseStack pose = g.pose();

		pose.pushPose();
		pose.translate(x + 10, y + BenchLayout.DESC_Y, 0F);
		pose.scale(0.8F, 0.8F, 1F);

		// At most three lines, 9 units apart before scaling; any further text is dropped.
		for (int i = 0; i < Math.min(lines.size(), 3); i++) {
			g.drawString(this.font, lines.get(i), 0, i * 9, PARCHMENT, false);
		}

		pose.popPose();
	}

	private void drawPreview(final GuiGraphics g, final int x, final int y, final DoorType type, final float time, final float partialTick) {
		// DoorPreview gets -1 when idle and the 0..1 craft progress otherwise.
		float reveal = this.busy() ? this.progress(partialTick) : -1F;

		DoorPreview.render(g, type, x, y, time, reveal);

		g.drawString(this.font, "2\u00D73", x + BenchLayout.PREVIEW_X0 + 4, y + BenchLayout.PREVIEW_Y0 + 4, GOLD, true);

		if (this.flash > 0) {
			// Fades linearly from alpha 110: 20 ticks left gives 110, 10 left gives 55.
			int alpha = (int) (110 * Math.max(0F, (this.flash - partialTick) / 20F));

			overlay(g, x + BenchLayout.PREVIEW_X0, y + BenchLayout.PREVIEW_Y0, x + BenchLayout.PREVIEW_X1, y + BenchLayout.PREVIEW_Y1, (alpha << 24) | 0xBFF4FF);
		}
	}

	private void drawBar(final GuiGraphics g, final int x, final int y, final float time, final float partialTick) {
		if (!this.busy()) {
			return;
		}

		int x0 = x + BenchLayout.BAR_X0 + 1;
		int y0 = y + BenchLayout.BAR_Y0 + 1;
		int x1 = x + BenchLayout.BAR_X1 - 1;
		int y1 = y + BenchLayout.BAR_Y1 - 1;
		// Inner width times progress: an inner width of 100 at 0.755 fills 76 pixels.
		int w = Math.round((x1 - x0) * this.progress(partialTick));

		g.fill(x0, y0, x0 + w, y1, 0xFF2E9CC0);
		g.fill(x0, y0, x0 + w, y0 + 1, 0xFF9FEFFF);

		// Stripes 3 pixels wide, every 8 pixels, scroll 2 pixels per tick. Starting 8 before x0
		// lets a stripe enter at the left edge; a and b clip each stripe to the filled part.
		int offset = (int) (time * 2F) % 8;

		for (int sx = x0 - 8 + offset; sx < x0 + w; sx += 8) {
			int a = Math.max(sx, x0);
			int b = Math.min(sx + 3, x0 + w);

			if (b > a) {
				g.fill(a, y0 + 1, b, y1, 0x5568D8F5);
			}
		}
	}

	private void drawButton(final GuiGraphics g, final int x, final int y, final int mouseX, final int mouseY) {
		int x0 = x + BenchLayout.BUTTON_X0;
		int y0 = y + BenchLayout.BUTTON_Y0;
		int x1 = x + BenchLayout.BUTTON_X1;
		int y1 = y + BenchLayout.BUTTON_Y1;

		boolean busy = this.busy();
		// Recomputed every frame from the player inventory, so the button follows item changes at
		// once.
		boolean afford = BenchMenu.canAfford(this.menu.playerInventory(), DoorType.byIndex(this.selected));
		boolean hover = !busy && inButton(mouseX - x, mouseY - y);

		int face;
		Component label;

		// Priority is crafting, then missing items, then the craftable state; only the last reacts
		// to hover.
		if (busy) {
			face = 0xFF4A4038;
			label = Component.translatable("gui.jaldatix.crafting");
		} else if (!afford) {
			face = 0xFF5A2E28;
			label = Component.translatable("gui.jaldatix.missing");
		} else {
			face = hover ? 0xFF4F9A52 : 0xFF3C7A40;
			label = Component.translatable("gui.jaldatix.craft");
		}

		g.fill(x0, y0, x1, y1, 0xFF14100C);
		g.fill(x0 + 1, y0 + 1, x1 - 1, y1 - 1, face);
		g.fill(x0 + 1, y0 + 1, x1 - 1, y0 + 2, 0x55FFFFFF);
		g.fill(x0 + 1, y1 - 2, x1 - 1, y1 - 1, 0x55000000);

		// Flips between +2 and -2 pixels as denied counts down, giving 8 ticks of shake.
		int shake = this.denied > 0 ? (this.denied % 2 == 0 ? 2 : -2) : 0;
		// Centres the label, then shifts it 8 pixels right to clear the anvil icon on the left.
		int textX = (x0 + x1) / 2 - this.font.width(label) / 2 + 8 + shake;

		g.drawString(this.font, label, textX, y0 + 6, busy ? 0xFFA09080 : 0xFFFFFFFF, true);
		g.renderItem(new ItemStack(Items.ANVIL), x0 + 6, y0 + 2);
	}
}
