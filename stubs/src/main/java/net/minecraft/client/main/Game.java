// Stand-in host for Minecraft 1.21.1: one single-player world with its server and client sides, the player, and the typed commands.
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** A new world: the mod loaded (once per JVM), a server and a client level, one player on each side. */
public final class Game {
    /**
     * Server and client run on one thread in lockstep. Each tick runs the whole server side before
     * the client side, and the server's inventory is copied whole onto the client instead of being
     * sent as changes. In the game, the two sides tick separately and exchange packets.
     */
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() { };
    private static final List<String> LOG = new ArrayList<>();
    private static PrintStream echo;
    private static Game current;

    public final Level client = new Level(true, null);
    public final Level server = new Level(false, client);
    public final ServerPlayer serverPlayer;
    public final LocalPlayer player;
    private final Minecraft mc = Minecraft.getInstance();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
    private AbstractContainerMenu serverMenu;
    private int containerCounter;
    private int mouseX = -1;
    private int mouseY = -1;

    public Game() {
        ModLoader.load();
        UUID id = UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8));
        serverPlayer = new ServerPlayer(server, id);
        player = new LocalPlayer(client, id);
        server.players().add(serverPlayer);
        client.players().add(player);
        mc.level = client;
        mc.player = player;
        mc.gameMode = new MultiPlayerGameMode();
        mc.screen = null;
        mc.hitResult = null;
        current = this;
        tp(0.5, 64, 3.5);
        log("new world, the player at " + player.position());
    }

    public static Game current() {
        return current;
    }

    /** Prints every later line to the stream as well as keeping it. */
    public static void echo(PrintStream out) {
        echo = out;
    }

    public static void log(String line) {
        LOG.add(line);
        if (echo != null) echo.println(line);
    }

    /** The lines logged since the last call. */
    public static List<String> takeLog() {
        List<String> lines = new ArrayList<>(LOG);
        LOG.clear();
        return lines;
    }

    public static boolean hasResource(String path) {
        return Game.class.getClassLoader().getResource(path) != null;
    }

    public static String describe(ItemStack stack) {
        return stack.getCount() + " " + stack.getHoverName().getString();
    }

    /** A sound of the mod's namespace that its sounds.json does not define prints as unknown. */
    public static void sound(String side, SoundEvent sound, float volume, float pitch, double x, double y, double z) {
        ResourceLocation id = sound.getLocation();
        String where = Double.isNaN(x) ? "" : String.format(Locale.ROOT, " at (%.2f, %.2f, %.2f)", x, y, z);
        String known = id.getNamespace().equals("minecraft") || soundsJson(id.getNamespace()).has(id.getPath()) ? "sound" : "unknown sound";
        log(String.format(Locale.ROOT, "%s %s %s volume %.2f pitch %.2f%s", side, known, id, volume, pitch, where));
    }

    private static JsonObject soundsJson(String namespace) {
        try (InputStream in = Game.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/sounds.json")) {
            return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Runs typed commands, one a line, and returns what they printed. */
    public List<String> run(String script) {
        takeLog();
        for (String line : script.split("\n")) command(line);
        return takeLog();
    }

    public void command(String line) {
        int hash = line.indexOf('#');
        String text = (hash < 0 ? line : line.substring(0, hash)).trim();
        if (text.isEmpty()) return;
        log("> " + text);
        String[] a = text.split("\\s+");
        try {
            switch (a[0]) {
                case "give" -> give(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
                case "inv" -> inv();
                case "mode" -> mode(a[1].equals("creative"));
                case "tp" -> tp(d(a[1]), d(a[2]), d(a[3]));
                case "look" -> look((float) d(a[1]), (float) d(a[2]));
                case "walk" -> walk(d(a[1]), d(a[2]), d(a[3]));
                case "place" -> place(a[1], pos(a, 2));
                case "use" -> useOn(new BlockHitResult(Vec3.atCenterOf(pos(a, 1)), Direction.UP, pos(a, 1), false));
                case "break" -> breakBlock(pos(a, 1));
                case "rightclick" -> rightclick();
                case "state" -> log(server.getBlockState(pos(a, 1)).toString());
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                case "render" -> frame(a.length > 1 ? (float) d(a[1]) : 1f, true);
                case "click" -> click(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                case "hover" -> hover(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                case "close" -> closeMenu();
                case "reload" -> reload();
                case "tab" -> tab();
                default -> log("unknown command " + a[0]);
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            log("bad arguments: " + text);
        }
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    // ---- the player ------------------------------------------------------------

    public void give(String id, int count) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) {
            log("unknown item " + id);
            return;
        }
        serverPlayer.getInventory().add(new ItemStack(item, count));
        syncInventory();
        log("gave " + count + " " + new ItemStack(item).getHoverName().getString());
    }

    private void inv() {
        List<ItemStack> items = serverPlayer.getInventory().items;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) log("slot " + i + ": " + describe(items.get(i)));
        }
        if (!serverPlayer.getOffhandItem().isEmpty()) log("off-hand: " + describe(serverPlayer.getOffhandItem()));
    }

    public void mode(boolean creative) {
        serverPlayer.setCreative(creative);
        player.setCreative(creative);
        log("game mode " + (creative ? "creative" : "survival"));
    }

    public void tp(double x, double y, double z) {
        serverPlayer.setPos(x, y, z);
        player.setPos(x, y, z);
    }

    public void look(float yaw, float pitch) {
        serverPlayer.setRot(yaw, pitch);
        player.setRot(yaw, pitch);
    }

    /** Moves in steps of at most a quarter block, each against the blocks' collision shapes, axis by axis. */
    public void walk(double dx, double dy, double dz) {
        // Moves exactly the given offsets, clipped only by collision shapes. Unlike the game's
        // player movement, there is no gravity, friction or stepping up.
        int steps = Math.max(1, (int) Math.ceil(Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz))) / 0.25));
        for (int i = 0; i < steps; i++) {
            AABB box = serverPlayer.getBoundingBox();
            List<AABB> walls = collisionBoxes(box.expandTowards(dx / steps, dy / steps, dz / steps).inflate(1));
            double my = clip(walls, box, dy / steps, 1);
            box = box.move(0, my, 0);
            double mx = clip(walls, box, dx / steps, 0);
            box = box.move(mx, 0, 0);
            double mz = clip(walls, box, dz / steps, 2);
            tp(serverPlayer.getX() + mx, serverPlayer.getY() + my, serverPlayer.getZ() + mz);
            insideBlocks(server, serverPlayer);
            insideBlocks(client, player);
        }
        log("walked to " + serverPlayer.position());
    }

    private List<AABB> collisionBoxes(AABB area) {
        List<AABB> out = new ArrayList<>();
        for (Map.Entry<BlockPos, BlockState> e : server.blocks().entrySet()) {
            BlockPos p = e.getKey();
            if (!area.intersects(new AABB(p))) continue;
            for (AABB b : e.getValue().getCollisionShape(server, p).toAabbs()) out.add(b.move(p.getX(), p.getY(), p.getZ()));
        }
        return out;
    }

    /** How far the box may move along the axis (0 x, 1 y, 2 z) before it meets a wall. */
    private static double clip(List<AABB> walls, AABB box, double move, int axis) {
        double[] lo = {box.minX, box.minY, box.minZ}, hi = {box.maxX, box.maxY, box.maxZ};
        for (AABB w : walls) {
            double[] wlo = {w.minX, w.minY, w.minZ}, whi = {w.maxX, w.maxY, w.maxZ};
            boolean beside = true;
            for (int k = 0; k < 3; k++) {
                if (k != axis && (whi[k] <= lo[k] + 1e-7 || wlo[k] >= hi[k] - 1e-7)) beside = false;
            }
            if (!beside) continue;
            if (move > 0 && hi[axis] <= wlo[axis] + 1e-7) move = Math.min(move, wlo[axis] - hi[axis]);
            else if (move < 0 && lo[axis] >= whi[axis] - 1e-7) move = Math.max(move, whi[axis] - lo[axis]);
        }
        return move;
    }

    private static void insideBlocks(Level level, Entity entity) {
        AABB b = entity.getBoundingBox().inflate(-1e-7);
        for (int x = (int) Math.floor(b.minX); x <= (int) Math.floor(b.maxX); x++) {
            for (int y = (int) Math.floor(b.minY); y <= (int) Math.floor(b.maxY); y++) {
                for (int z = (int) Math.floor(b.minZ); z <= (int) Math.floor(b.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = level.getBlockState(p);
                    if (!s.isAir()) s.entityInside(level, p, entity);
                }
            }
        }
    }

    // ---- blocks in use -----------------------------------------------------------

    public void place(String id, BlockPos pos) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (!(item instanceof BlockItem blockItem)) {
            log(id + " is not a block item");
            return;
        }
        // The stack comes from anywhere in the inventory, not from the hand, whereas the game
        // places from the held stack.
        ItemStack stack = serverPlayer.getInventory().items.stream().filter(s -> s.is(item)).findFirst()
                .orElse(serverPlayer.isCreative() ? new ItemStack(item) : ItemStack.EMPTY);
        if (stack.isEmpty()) {
            log("no " + id + " in the inventory");
            return;
        }
        InteractionResult result = blockItem.place(new BlockPlaceContext(serverPlayer, stack, pos));
        syncInventory();
        log(result == InteractionResult.FAIL ? "nothing placed" : "placed " + server.getBlockState(pos) + " at " + pos);
    }

    public InteractionResult useOn(BlockHitResult hit) {
        BlockState state = server.getBlockState(hit.getBlockPos());
        // Only the block's use without an item runs. The game first offers the held item to the
        // block's useItemOn, falls back to useWithoutItem, and then tries the item's own use.
        InteractionResult result = state.useWithoutItem(server, serverPlayer, hit);
        syncInventory();
        log("used " + state.getBlock().getName().getString() + " at " + hit.getBlockPos() + ": " + result);
        return result;
    }

    public void breakBlock(BlockPos pos) {
        BlockState state = server.getBlockState(pos);
        if (state.isAir()) {
            log("nothing to break at " + pos);
            return;
        }
        BlockState destroyed = state.getBlock().playerWillDestroy(server, pos, state, serverPlayer);
        boolean removed = server.removeBlock(pos, false);
        // Drops come straight from Block.dropResources, with no check of the held tool; in the
        // game that check runs before the block's playerDestroy drops anything.
        if (removed && !serverPlayer.isCreative()) Block.dropResources(destroyed, server, pos);
        log("broke " + state.getBlock().getName().getString() + " at " + pos);
    }

    /** The use key, aimed by the player's place and turn. */
    public void rightclick() {
        pick();
        InputEvent.InteractionKeyMappingTriggered event =
                NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(true, InteractionHand.MAIN_HAND));
        if (event.isCanceled()) {
            log("the use key was handled by a listener");
        } else if (mc.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            mc.gameMode.useItemOn(player, InteractionHand.MAIN_HAND, hit);
        } else {
            log("the use key hit nothing");
        }
    }

    /** The nearest block selection shape along the view ray within reach, else a miss. */
    public void pick() {
        Vec3 eye = player.getEyePosition(1f);
        Vec3 end = eye.add(player.getViewVector(1f).scale(player.blockInteractionRange()));
        // Every hit, and the miss, reports Direction.UP as its face, whereas the game's ray trace
        // reports the face actually struck.
        HitResult best = BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end.x, end.y, end.z));
        double bestDistance = Double.MAX_VALUE;
        for (Map.Entry<BlockPos, BlockState> e : client.blocks().entrySet()) {
            BlockPos p = e.getKey();
            for (AABB b : e.getValue().getShape(client, p).toAabbs()) {
                AABB box = b.move(p.getX(), p.getY(), p.getZ());
                var hit = box.clip(eye, end);
                if (hit.isPresent() && hit.get().distanceTo(eye) < bestDistance) {
                    bestDistance = hit.get().distanceTo(eye);
                    best = new BlockHitResult(hit.get(), Direction.UP, p, false);
                }
            }
        }
        mc.hitResult = best;
    }

    // ---- ticks and frames ----------------------------------------------------------

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickTime();
            tickBlockEntities(server);
            insideBlocks(server, serverPlayer);
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(serverPlayer));
            client.tickTime();
            tickBlockEntities(client);
            insideBlocks(client, player);
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            if (serverMenu != null && !serverMenu.stillValid(serverPlayer)) {
                closeMenu();
            } else if (serverMenu != null) {
                serverMenu.copyDataTo(player.containerMenu);
                mc.screen.tick();
            }
            syncInventory();
            frame(0f, false);
        }
        if (n > 1) log("ticked " + n + " times, game time " + server.getGameTime());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void tickBlockEntities(Level level) {
        for (BlockEntity be : level.blockEntities()) {
            BlockState state = be.getBlockState();
            if (be.isRemoved() || !(state.getBlock() instanceof EntityBlock eb)) continue;
            BlockEntityTicker ticker = eb.getTicker(level, state, (BlockEntityType) be.getType());
            if (ticker != null) ticker.tick(level, be.getBlockPos(), state, be);
        }
    }

    /** One frame: every block entity through its renderer, the highlight, then the open screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void frame(float partialTick, boolean print) {
        pick();
        for (BlockEntity be : client.blockEntities()) {
            BlockEntityRendererProvider<?> provider = ModLoader.renderers().provider(be.getType());
            if (provider == null) continue;
            // Each renderer is built on the first frame that meets its block entity type and is
            // kept afterwards; the game builds them all when resources load.
            BlockEntityRenderer renderer = renderers.computeIfAbsent(be.getType(),
                    t -> provider.create(new BlockEntityRendererProvider.Context()));
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            PoseStack pose = new PoseStack();
            BlockPos p = be.getBlockPos();
            pose.translate(p.getX(), p.getY(), p.getZ());
            // Light is always full for every block entity, whereas the game passes the packed
            // light at the block's position.
            renderer.render(be, partialTick, pose, buffers, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
            if (print) {
                String name = BuiltInRegistries.BLOCK.getKey(be.getBlockState().getBlock()) + " at " + p;
                buffers.buffers().forEach((type, rec) -> log("[client] render " + name + ": " + type + ": " + rec));
            }
        }
        if (mc.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            ICancellableEvent event = NeoForge.EVENT_BUS.post(new RenderHighlightEvent.Block(hit));
            if (print) log("[client] block outline at " + hit.getBlockPos() + (event.isCanceled() ? " hidden" : " drawn"));
        }
        if (mc.screen != null) {
            GuiGraphics g = new GuiGraphics();
            mc.screen.render(g, mouseX, mouseY, partialTick);
            if (print) g.drawn().forEach(line -> log("[screen] " + line));
        }
    }

    // ---- menus -------------------------------------------------------------------

    @SuppressWarnings({"unchecked", "rawtypes"})
    public OptionalInt openMenu(MenuProvider provider) {
        if (serverMenu != null) closeMenu();
        int id = ++containerCounter;
        serverMenu = provider.createMenu(id, serverPlayer.getInventory(), serverPlayer);
        serverPlayer.containerMenu = serverMenu;
        syncInventory();
        AbstractContainerMenu clientMenu = serverMenu.getType().create(id, player.getInventory());
        player.containerMenu = clientMenu;
        serverMenu.copyDataTo(clientMenu);
        MenuScreens.ScreenConstructor ctor = ModLoader.screens().constructor(serverMenu.getType());
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) ctor.create(clientMenu, player.getInventory(),
                provider.getDisplayName());
        // The GUI size is fixed here rather than taken from the window's scaled size.
        screen.init(mc, 427, 240);
        mc.screen = screen;
        log("[client] opened the screen " + provider.getDisplayName().getString());
        return OptionalInt.of(id);
    }

    public void menuButton(int containerId, int buttonId) {
        if (serverMenu != null && serverMenu.containerId == containerId) {
            // A click that did something is broadcast to the client at once.
            if (serverMenu.clickMenuButton(serverPlayer, buttonId)) serverMenu.copyDataTo(player.containerMenu);
            syncInventory();
        }
    }

    public void closeMenu() {
        if (serverMenu == null) return;
        serverMenu = null;
        serverPlayer.containerMenu = null;
        player.containerMenu = null;
        mc.screen = null;
        log("[client] closed the screen");
    }

    private void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        if (mc.screen == null) {
            log("no screen is open");
            return;
        }
        log("[client] click at (" + x + ", " + y + ")" + (mc.screen.mouseClicked(x, y, 0) ? "" : ": nothing there"));
    }

    private void hover(int x, int y) {
        mouseX = x;
        mouseY = y;
        if (mc.screen != null) {
            GuiGraphics g = new GuiGraphics();
            mc.screen.render(g, x, y, 1f);
            g.drawn().stream().filter(line -> line.startsWith("tooltip")).forEach(line -> log("[screen] " + line));
        }
    }

    private void syncInventory() {
        player.getInventory().replaceWith(serverPlayer.getInventory());
    }

    // ---- saving, the tab -------------------------------------------------------------

    /** Saves every block entity and builds it again from the tag, as reopening the world does. */
    public void reload() {
        closeMenu();
        for (Level level : List.of(server, client)) {
            for (BlockEntity be : level.blockEntities()) {
                BlockEntity fresh = ((EntityBlock) be.getBlockState().getBlock()).newBlockEntity(be.getBlockPos(), be.getBlockState());
                // Client-side copies come back fresh, with no data, because only the server side
                // loads the saved tag; the game sends each block entity's data to the client with
                // its chunk.
                if (!level.isClientSide) fresh.loadWithComponents(be.saveWithoutMetadata(REGISTRIES), REGISTRIES);
                level.setBlockEntity(fresh);
            }
        }
        log("saved and reloaded " + server.blockEntities().size() + " block entities");
    }

    private void tab() {
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.values()) {
            log("tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + ": " + tab.getDisplayName().getString());
            log("icon: " + tab.getIconItem().getHoverName().getString());
            List<ItemStack> items = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
            for (int i = 0; i < items.size(); i++) log((i + 1) + ". " + items.get(i).getHoverName().getString());
        }
    }
}
