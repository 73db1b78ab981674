/*
 * Draws each player's title as a coloured [title] label above them in the world, once per frame
 * after the rest of the world is drawn. Titles come from ClientTitleState, and the local player's
 * selected title is the fallback for the local player's own label. Labels are queued into the
 * shared immediate buffer and submitted together after the loop.
 */
package com.fenvitra.adventurerstitles.client;

import com.fenvitra.adventurerstitles.config.TitleDefinition;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import org.joml.Matrix4f;

public final class TitleWorldRenderer {
    private static boolean initialized;

    private TitleWorldRenderer() {
    }

    /**
     * Repeated calls register the render listener only once.
     */
    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        WorldRenderEvents.LAST.register(TitleWorldRenderer::render);
    }

    private static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null || client.field_1772 == null) {
            return;
        }

        class_4587 matrices = context.matrixStack();
        class_243 cameraPos = context.camera().method_19326();
        float tickDelta = context.tickDelta();
        class_4597.class_4598 vertices = client.method_22940().method_23000();
        class_327 textRenderer = client.field_1772;

        Set<UUID> renderedPlayers = new HashSet<>();
        // The UUID set skips a player listed twice, so no label is drawn twice in one frame.
        for (class_742 player : client.field_1687.method_18456()) {
            if (!renderedPlayers.add(player.method_5667())) {
                continue;
            }

            String titleId = ClientTitleState.titleFor(player.method_5667());
            // When no title is stored for the local player, their own selected title is shown
            // instead.
            if (titleId.isEmpty() && client.field_1724.method_5667().equals(player.method_5667())) {
                titleId = ClientTitleState.selected();
            }
            if (titleId.isEmpty()) {
                continue;
            }

            TitleDefinition definition = ClientTitleState.definition(titleId);
            if (definition == null || player.method_5756(client.field_1724)) {
                continue;
            }

            // Positions interpolate between the previous and current coordinates by tickDelta and
            // are made relative to the camera. For example, with a tickDelta of 0.5 and x moving
            // from 10 to 11, the label sits at 10.5 minus the camera x. The label is raised 0.27
            // above the method_51152 value.
            double x = class_3532.method_16436(tickDelta, player.field_6014, player.method_23317()) - cameraPos.field_1352;
            double y = class_3532.method_16436(tickDelta, player.field_6036, player.method_23318()) - cameraPos.field_1351 + player.method_51152() + 0.27D;
            double z = class_3532.method_16436(tickDelta, player.field_5969, player.method_23321()) - cameraPos.field_1350;
            if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) {
                continue;
            }

            String renderedTitle = ClientTitleState.displayTitleFor(player.method_5667(), definition);
            if (renderedTitle.isEmpty()) {
                continue;
            }
            String text = "[" + renderedTitle + "]";
            // Offsets the label by half the text width to centre it, so a 40-pixel string starts
            // at -20.
            float halfWidth = -textRenderer.method_1727(text) / 2.0f;

            matrices.method_22903();
            matrices.method_22904(x, y, z);
            matrices.method_22907(context.camera().method_23767());
            // The negative scale flips all three axes for text drawing, and at 0.025 a 40-pixel
            // string spans one block.
            matrices.method_22905(-0.025F, -0.025F, -0.025F);
            Matrix4f matrix = matrices.method_23760().method_23761();
            // The colour's top byte is forced to 0xFF, so the configured value cannot make the
            // label transparent.
            textRenderer.method_27521(
                    text,
                    halfWidth,
                    0.0F,
                    0xFF000000 | definition.color,
                    false,
                    matrix,
                    vertices,
                    class_327.class_6415.field_33993,
                    0,
                    15728880
            );
            matrices.method_22909();
        }

        // Called once after the loop, so all labels queued into the shared buffer are handled in a
        // single call.
        vertices.method_22993();
    }
}
