package com.jaldatix.bench;

/**
 * Shared pixel layout for the bench GUI — used for the slot positions of
 * {@link BenchMenu} and for drawing the bench screen. All values are in
 * unscaled GUI pixels, relative to the panel's top-left.
 */
public final class BenchLayout {
    private BenchLayout() {}

    public static final int GUI_W = 256, GUI_H = 238;    // player inventory fits below the machine

    // 5x3 recipe grid with 18px cells.
    public static final int GRID_X = 15, GRID_Y = 18, CELL = 18, GRID_COLS = 5, GRID_ROWS = 3;

    // Requirement panel under the grid, one 16px row per cost.
    public static final int COST_Y = 74, COST_ROW_H = 16, COST_X = 10, COST_W = 100;

    // Description text.
    public static final int DESC_Y = 124;

    // Door preview (right panel).
    public static final int PREVIEW_X0 = 118, PREVIEW_Y0 = 18, PREVIEW_X1 = 246, PREVIEW_Y1 = 118;
    // Doorway inside the preview.
    public static final int DOORWAY_X0 = 150, DOORWAY_Y0 = 20, DOORWAY_X1 = PREVIEW_X1 - 32, DOORWAY_Y1 = PREVIEW_Y1 - 2;
    // Bar under the preview.
    public static final int BAR_X0 = PREVIEW_X0, BAR_Y0 = 121, BAR_X1 = PREVIEW_X1, BAR_Y1 = 127;
    // Craft button.
    public static final int BUTTON_X0 = PREVIEW_X0, BUTTON_Y0 = 130, BUTTON_X1 = PREVIEW_X1, BUTTON_Y1 = 150;

    // Player inventory (3 rows + hotbar), standard vanilla slot pitch
    public static final int INV_X = 47, INV_Y = 156;
    /**
     * INV_X centres the 162px-wide row of nine 18px cells in the 256px panel: (256 - 162) / 2 =
     * 47. The three rows span y 156 to 210, and the hotbar sits 4px lower at 214.
     */
    public static final int HOTBAR_Y = 214;
}
