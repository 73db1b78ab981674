package com.fenvitra.adventurerstitles.client;

import com.fenvitra.adventurerstitles.mixin.ScreenAccessor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_433;

/**
 * Client entry point, run once by Fabric. ClientChatFormatter and TitleWorldRenderer guard against
 * running twice; ClientTitleNetworking and the pause-menu listener do not.
 */
public final class AdventurersTitlesClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientTitleNetworking.initialize();
        ClientChatFormatter.initialize();
        TitleWorldRenderer.initialize();
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof class_433) ((ScreenAccessor) screen).adventurersTitles$addDrawableChild(new TrophyButton(scaledWidth / 2 + 106, scaledHeight / 4 + 8));
        });
    }
}
