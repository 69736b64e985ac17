package com.jaldatix.client;

import com.jaldatix.door.DoorBoxes;
import com.jaldatix.door.DoorPush;
import com.jaldatix.door.DoorType;
import com.jaldatix.door.GrandDoorBlock;
import com.jaldatix.door.GrandDoorBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-side picking for open grand doors. The door is 2 blocks wide and 3 tall, but when open its
 * panels stand outside the blocks it occupies, so vanilla's crosshair pick misses them.
 *
 * When the camera is pointed at an open door's panel slab and nothing nearer is hit, we claim the
 * interaction, outline only the slab, and aim the rebuilt hit at the door part nearest the hit
 * point. Otherwise we claim nothing and vanilla handles it as usual.
 */
public final class ClientPick {
	private static final long NEVER = Long.MIN_VALUE / 2;

	/**
	 * Door block entities seen recently, keyed by position. Removed ones are pruned as they're found.
	 */
	private static final Map<BlockPos, GrandDoorBlockEntity> SEEN = new HashMap<>();

	/** When our outline last claimed the crosshair. */
	private static long claimedAt = NEVER;

	private ClientPick() {
	}

	public static void register() {
		NeoForge.EVENT_BUS.addListener(ClientPick::onInteraction);
		NeoForge.EVENT_BUS.addListener(ClientPick::onHighlight);
		NeoForge.EVENT_BUS.addListener(ClientPick::onClientTick);
	}

	/**
	 * Pushes the local player out of door slabs every tick while the game isn't paused.
	 */
	private static void onClientTick(final ClientTickEvent.Post event) {
		Minecraft mc = Minecraft.getInstance();

		if (mc.player != null && mc.level != null && !mc.isPaused()) {
			DoorPush.push(mc.player);
		}
	}

	static void seen(final GrandDoorBlockEntity door) {
		if (SEEN.size() > 128) {
			SEEN.values().removeIf(BlockEntity::isRemoved);
		}

		SEEN.put(door.getBlockPos(), door);
	}

	/**
	 * A door slab hit by the view ray: the distance from the eye, the hit point and the face entered.
	 */
	private record Target(GrandDoorBlockEntity door, double distance, Vec3 point, Direction face) {
	}

	private static Target aim(final GrandDoorBlockEntity door, final Vec3 eye, final Vec3 end) {
		// only a door that is (nearly) fully open has slabs to hit
		if (door.isRemoved() || !door.isOpen() || door.progress(1F) < 0.9F) {
			return null;
		}

		BlockPos origin = door.getBlockPos();
		int rot = door.facing().get2DDataValue();
		double best = Double.MAX_VALUE;
		Vec3 bestPoint = null;
		AABB bestBox = null;

		for (double[] b : DoorBoxes.openWorld(door.type(), rot)) {
			AABB box = new AABB(
				origin.getX() + b[0], origin.getY() + b[1], origin.getZ() + b[2],
				origin.getX() + b[3], origin.getY() + b[4], origin.getZ() + b[5]);
			Optional<Vec3> hit = box.clip(eye, end);

			if (hit.isPresent() && hit.get().distanceToSqr(eye) < best) {
				best = hit.get().distanceToSqr(eye);
				bestPoint = hit.get();
				bestBox = box;
			}
		}

		// an open door has several slabs; the nearest one the ray hits wins
		return bestPoint == null ? null : new Target(door, Math.sqrt(best), bestPoint, faceOf(bestBox, bestPoint));
	}

	private static Direction faceOf(final AABB box, final Vec3 p) {
		final double e = 1.0E-4;

		if (Math.abs(p.x - box.minX) < e) return Direction.WEST;
		if (Math.abs(p.x - box.maxX) < e) return Direction.EAST;
		if (Math.abs(p.y - box.minY) < e) return Direction.DOWN;
		if (Math.abs(p.y - box.maxY) < e) return Direction.UP;
		return Math.abs(p.z - box.minZ) < e ? Direction.NORTH : Direction.SOUTH;
	}

	/**
	 * True when vanilla hit nothing, or the door hit is no farther than vanilla's hit (with a small
	 * tolerance).
	 */
	private static boolean beatsVanilla(final Minecraft mc, final Vec3 eye, final double distance) {
		var vanilla = mc.hitResult;

		return vanilla == null || vanilla.getType() == HitResult.Type.MISS
			|| distance <= vanilla.getLocation().distanceTo(eye) + 1.0E-3;
	}

	private static Target pick(final Minecraft mc, final Vec3 eye, final Vec3 end) {
		Target best = null;

		for (Iterator<GrandDoorBlockEntity> it = SEEN.values().iterator(); it.hasNext(); ) {
			GrandDoorBlockEntity door = it.next();

			if (door.isRemoved() || door.getLevel() != mc.level) {
				it.remove();

				continue;
			}

			Target t = aim(door, eye, end);

			if (t != null && (best == null || t.distance() < best.distance())) {
				best = t;
			}
		}

		return best != null && beatsVanilla(mc, eye, best.distance()) ? best : null;
	}

	private static BlockPos nearestPart(final Target target) {
		BlockPos origin = target.door().getBlockPos();
		Direction facing = target.door().facing();
		BlockPos best = origin;
		double bestDistance = Double.MAX_VALUE;

		for (int x = 0; x < DoorType.WIDTH; x++) {
			for (int y = 0; y < DoorType.HEIGHT; y++) {
				BlockPos p = GrandDoorBlock.partPos(origin, facing, x, y);
				double d = new AABB(p).distanceToSqr(target.point());

				if (d < bestDistance) {
					bestDistance = d;
					best = p;
				}
			}
		}

		return best;
	}

	private static void onInteraction(final InputEvent.InteractionKeyMappingTriggered event) {
		if (!event.isUseItem()) {
			return;
		}

		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;

		if (player == null || mc.level == null || mc.gameMode == null || player.isSpectator()) {
			return;
		}

		// sneaking with something in your hands means "use the item", not "use the block"
		if (player.isSecondaryUseActive() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty())) {
			return;
		}

		double reach = player.blockInteractionRange();
		Vec3 eye = player.getEyePosition(1F);
		Vec3 end = eye.add(player.getViewVector(1F).scale(reach));
		Target target = pick(mc, eye, end);

		if (target == null) {
			return;
		}

		// use the door part nearest the hit point, if it's within reach
		BlockPos part = nearestPart(target);

		if (new AABB(part).distanceToSqr(eye) >= (reach + 0.9) * (reach + 0.9)) {
			return;
		}

		// synthesize the use the vanilla hit would have made, aimed at the part we found
		event.setCanceled(true);
		mc.gameMode.useItemOn(player, event.getHand(),
			new BlockHitResult(Vec3.atCenterOf(part), target.face(), part, false));
	}

	/** Hides the vanilla block outline while ours has recently been drawn. */
	private static void onHighlight(final RenderHighlightEvent.Block event) {
		if (System.nanoTime() - claimedAt < 50_000_000L) {
			event.setCanceled(true);
		}
	}

	/**
	 * Draws a wireframe of the open door's slab hulls when the player is aiming at one of them.
	 */
	static void drawOutline(final GrandDoorBlockEntity door, final float partialTick,
							final PoseStack pose, final MultiBufferSource buffers) {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;

		if (player == null) {
			return;
		}

		Vec3 eye = player.getEyePosition(partialTick);
		Vec3 end = eye.add(player.getViewVector(partialTick).scale(player.blockInteractionRange()));
		Target target = aim(door, eye, end);

		if (target == null || !beatsVanilla(mc, eye, target.distance())) {
			return;
		}

		claimedAt = System.nanoTime();

		PoseStack.Pose p = pose.last();
		VertexConsumer lines = buffers.getBuffer(RenderType.lines());
		int rot = door.facing().get2DDataValue();

		// wireframe of each hull's 8 corners
		for (double[] h : DoorBoxes.openHulls(door.type(), rot)) {
			for (int i = 0; i < 8; i++) {
				// an edge to each corner that differs from this one by one more set bit
				for (int bit = 1; bit < 8; bit <<= 1) {
					if ((bit | i) != i) {
						edge(lines, p, h, i, bit | i);
					}
				}
			}
		}
	}

	/**
	 * Adds one line between hull corners i and j; the hull holds the corners as xyz triples.
	 */
	private static void edge(final VertexConsumer lines, final PoseStack.Pose p, final double[] h, final int i, final int j) {
		float x1 = (float) h[i * 3];
		float y1 = (float) h[i * 3 + 1];
		float z1 = (float) h[i * 3 + 2];
		float dx = (float) h[j * 3] - x1;
		float dy = (float) h[j * 3 + 1] - y1;
		float dz = (float) h[j * 3 + 2] - z1;
		float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);

		if (len < 1.0E-6F) {
			return;
		}

		float nx = dx / len;
		float ny = dy / len;
		float nz = dz / len;

		lines.addVertex(p, x1, y1, z1).setColor(0, 0, 0, 102).setNormal(p, nx, ny, nz);
		lines.addVertex(p, x1 + dx, y1 + dy, z1 + dz).setColor(0, 0, 0, 102).setNormal(p, nx, ny, nz);
	}
}
