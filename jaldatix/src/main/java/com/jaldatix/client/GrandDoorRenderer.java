/*
 * draws a grand door each frame from the block atlas. It picks the door type's sprite and render
 * layer, turns the pose about the cell centre to the door's facing, and hands the animation state
 * to DoorModel. While the door is open, ClientPick draws the open pose outline first. Texture
 * names are built once per type in a static map, and each sprite is fetched from the atlas at each
 * call. The wide bounding box and the off-screen flag let the door be drawn past its own block.
 */
package com.jaldatix.client;

import com.jaldatix.JaldaTix;
import com.jaldatix.door.DoorType;
import com.jaldatix.door.GrandDoorBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

/**
 * draws a door turned to its facing, plus the outline of the open pose while
 * the door is open
 */
public class GrandDoorRenderer implements BlockEntityRenderer<GrandDoorBlockEntity> {

    /**
     * one texture name per door type, made of the mod namespace and block/door_ plus the type's
     * id. The static block fills it for every DoorType value, so each lookup finds an entry.
     */
    private static final Map<DoorType, ResourceLocation> TEXTURES = new EnumMap<>(DoorType.class);

    static {
        for (DoorType t : DoorType.values()) {
            TEXTURES.put(t, ResourceLocation.fromNamespaceAndPath(JaldaTix.MODID, "block/door_" + t.id()));
        }
    }

    public GrandDoorRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    /**
     * looks the texture up in the block atlas. Both layers chosen below bind that same atlas, so
     * the sprite's UVs match the bound texture.
     */
    static TextureAtlasSprite sprite(ResourceLocation texture) {
        return Minecraft.getInstance().getModelManager().getAtlas(TextureAtlas.LOCATION_BLOCKS).getSprite(texture);
    }

    static TextureAtlasSprite sprite(DoorType type) {
        return sprite(TEXTURES.get(type));
    }

    /**
     * translucent types get the translucent entity layer. All other types get the cutout layer
     * without back-face culling.
     */
    static RenderType layer(DoorType type) {
        return type.translucent()
                ? RenderType.entityTranslucent(TextureAtlas.LOCATION_BLOCKS)
                : RenderType.entityCutoutNoCull(TextureAtlas.LOCATION_BLOCKS);
    }

    @Override
    public void render(GrandDoorBlockEntity door, float partialTick, PoseStack pose, MultiBufferSource buffers,
                       int light, int overlay) {
        DoorType type = door.type();
        ClientPick.seen(door);

        if (door.isOpen()) {
            ClientPick.drawOutline(door, partialTick, pose, buffers);
        }

        VertexConsumer consumer = buffers.getBuffer(layer(type));
        pose.pushPose();
        // these three steps turn the door about the cell centre rather than its corner. They move
        // to (0.5, 0, 0.5), turn by the negated facing angle about Y, then move back. A facing
        // with yRot 90 turns the door by -90 degrees while the block centre stays put.
        pose.translate(0.5D, 0.0D, 0.5D);
        pose.mulPose(Axis.YP.rotationDegrees(-door.facing().toYRot()));
        pose.translate(-0.5D, 0.0D, -0.5D);

        Draw draw = new Draw(pose, consumer, sprite(type), 64.0F, light);
        // progress and saloonAngle are sampled at partialTick, so the motion runs smoothly between
        // ticks.
        DoorModel.render(type, draw, door.progress(partialTick), door.isOpen(), door.saloonAngle(partialTick));

        // pops the pose pushed above, so the facing turn does not carry into later rendering.
        pose.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(GrandDoorBlockEntity door) {
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(GrandDoorBlockEntity door) {
        // spans x and z from 5 below to 6 above the anchor, and y from 3 below to 7 above. For an
        // anchor at (10, 64, 10) that is (5, 61, 5) to (16, 71, 16).
        BlockPos pos = door.getBlockPos();
        // reaches over the neighbouring panels
        return new AABB(pos.getX() - 5.0D, pos.getY() - 3.0D, pos.getZ() - 5.0D,
                pos.getX() + 6.0D, pos.getY() + 7.0D, pos.getZ() + 6.0D);
    }
}
