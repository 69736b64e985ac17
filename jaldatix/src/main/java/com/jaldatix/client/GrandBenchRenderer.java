/*
 * Renders a bench block entity's craft animation every frame. The hammer is always drawn; while
 * crafting, or during the finish flash, it adds a ring of sparks and a small spinning hologram of
 * the door type being made. render first rotates the pose to the bench's facing about the block
 * centre, then passes that pose to each part. The hammer and sparks share one cutout Draw over the
 * parts sprite, while the hologram uses a translucent buffer, the door's own sprite and
 * full-bright light. Timing comes from the bench's age, craftTicks and doneFlash plus partialTick.
 */
package com.jaldatix.client;

import com.jaldatix.JaldaTix;
import com.jaldatix.bench.GrandBenchBlockEntity;
import com.jaldatix.door.DoorType;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;

/**
 * The Grand Bench's craft animation: a striking hammer, circling sparks,
 * and a hologram of the door being crafted above the bench, built from the
 * per-type door models.
 */
public class GrandBenchRenderer implements BlockEntityRenderer<GrandBenchBlockEntity> {

    private static final ResourceLocation PARTS = ResourceLocation.fromNamespaceAndPath(
            JaldaTix.MODID, "block/bench_parts");

    private static final float[] WOOD = {1, 1, 7, 7};
    private static final float[] IRON = {9, 1, 15, 7};
    private static final float[] SPARK = {9, 9, 15, 15}; // drawn full-bright

    /**
     * Raised hammer angle in degrees.
     */
    private static final float HAMMER_MAX = 55f;
    /**
     * Flash length used to turn doneFlash into 0..1 progress and to widen the spark ring.
     */
    private static final float DONE_TICKS = 26f;

    public GrandBenchRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(GrandBenchBlockEntity bench, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        float t = bench.age + partialTick;
        VertexConsumer solid = buffers.getBuffer(RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS));
        pose.pushPose();
        // Rotating about the block centre keeps the model inside its block whatever the facing.
        pose.translate(0.5, 0, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(-bench.facing().toYRot()));
        pose.translate(-0.5, 0, -0.5);

        Draw parts = new Draw(pose, solid, GrandDoorRenderer.sprite(PARTS), 16f, light);
        hammer(parts, bench, partialTick);

        DoorType shown = DoorType.byIndex(bench.craftType);
        // A null type from byIndex means nothing but the hammer is drawn.
        if (shown != null && (bench.craftTicks > 0 || bench.doneFlash > 0)) {
            // Sparks circle at radius .30 while crafting and then widen as doneFlash drops; at
            // doneFlash 0 the radius is .30+.012·26 = .612.
            sparks(parts, t, bench.craftTicks > 0
                    ? 0.30f
                    : 0.30f + 0.012f * (DONE_TICKS - bench.doneFlash));
            hologram(pose, buffers, shown, bench, t, partialTick);
        }
        pose.popPose();
    }

    private static void hammer(Draw d, GrandBenchBlockEntity bench, float partialTick) {
        PoseStack ps = d.pose();
        ps.pushPose();
        ps.translate(0.5f, 1.06f, 0.30f);
        ps.mulPose(Axis.XP.rotationDegrees(-hammerAngle(bench, partialTick)));
        d.solid(-.025f, -.025f, 0, .025f, .025f, .46f, WOOD);
        d.solid(-.10f, -.07f, .40f, .10f, .07f, .54f, IRON);
        ps.popPose();
    }

    private static float hammerAngle(GrandBenchBlockEntity bench, float partialTick) {
        if (bench.craftTicks <= 0) {
            return 0;
        }
        // r is the time left in the current strike cycle; partialTick is subtracted because
        // craftTicks is read as counting down.
        float every = GrandBenchBlockEntity.HIT_EVERY, r = (bench.craftTicks - partialTick) % every;
        // Java's % keeps the sign of the dividend, so a negative remainder is moved back into
        // 0..every.
        if (r < 0) {
            r += every;
        }
        // Each cycle first lifts over 3 ticks with outCubic, then holds at HAMMER_MAX, then falls
        // as u² over its last 3 ticks; for example, r=1.5 gives u=.5 and 13.75 degrees.
        if (r > every - 3) { // lift the hammer
            return HAMMER_MAX * Ease.outCubic((every - r) / 3);
        }
        if (r > 3) {
            return HAMMER_MAX;
        }
        float u = r / 3;      // bring it down
        return HAMMER_MAX * u * u;
    }

    private static void sparks(Draw d, float t, float radius) {
        for (int i = 0; i < 6; i++) {
            // Six sparks spaced 60 degrees (1.0471976 rad) apart rotate .12 rad per tick, and each
            // bobs with its own phase offset i.
            float a = t * .12f + i * 1.0471976f;
            float sx = .5f + radius * Mth.cos(a);
            float sz = .5f + radius * Mth.sin(a);
            float sy = 1.85f + .25f * Mth.sin(a * 2 + i);
            d.glow(sx - .02f, sy - .02f, sz - .02f, sx + .02f, sy + .02f, sz + .02f, SPARK);
        }
    }

    private static void hologram(PoseStack pose, MultiBufferSource buffers, DoorType shown,
                                 GrandBenchBlockEntity bench, float t, float partialTick) {
        VertexConsumer ghost = buffers.getBuffer(RenderType.entityTranslucent(TextureAtlas.LOCATION_BLOCKS));
        pose.pushPose();
        pose.translate(0.5f, 1.85f + .03f * Mth.sin(t * .15f), 0.5f);
        pose.mulPose(Axis.YP.rotationDegrees(t * 3.5f));
        // Scales the three-unit-tall door down to .54 blocks; the next translate centres
        // door-local point (1,1.5,.5) on the pivot.
        pose.scale(0.18f, 0.18f, 0.18f);
        pose.translate(-1f, -1.5f, -0.5f); // door-local midpoint to the pivot
        Draw h = new Draw(pose, ghost, GrandDoorRenderer.sprite(shown), 64f, LightTexture.FULL_BRIGHT);

        if (bench.craftTicks > 0) {
            // materialisation: a glowing panel building from the sill up, with
            // a brighter line riding the rising edge
            float f = Ease.clamp01(1 - (bench.craftTicks - partialTick) / GrandBenchBlockEntity.CRAFT_TIME);
            // The .05 floor keeps a sliver visible at the very start.
            float top = Math.max(.05f, 3 * f);
            h.alpha(165);
            h.panel(0, 0, 2, top, DoorModel.Z0, DoorModel.Z1);
            // Alpha is reset before the glow so the rising edge line is drawn opaque.
            h.alpha(255);
            h.glow(-.10f, top - .04f, .35625f, 2.10f, top + .04f, .64375f, Draw.ACCENT);
        } else {
            // k runs 0..1 over the flash. The door plays its animation over the first 60% (k/.6)
            // and fades out over k .7..1.
            float k = Ease.clamp01(1 - (bench.doneFlash - partialTick) / DONE_TICKS);
            float fade = 1 - Ease.seg(k, .7f, 1f);          // translucent, then gone
            h.alpha((int) (210 * fade));
            DoorModel.render(shown, h, Ease.clamp01(k / .6f), true, 0f);
        }
        pose.popPose();
    }

    @Override
    public AABB getRenderBoundingBox(GrandBenchBlockEntity bench) {
        // The box reaches one block out on each side and three up, covering sparks and hologram
        // drawn outside the bench's own block.
        BlockPos p = bench.getBlockPos();
        return new AABB(p.getX() - 1, p.getY(), p.getZ() - 1,
                p.getX() + 2, p.getY() + 3, p.getZ() + 2);
    }
}
