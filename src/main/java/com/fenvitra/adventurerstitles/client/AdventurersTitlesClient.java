package com.fenvitra.adventurerstitles.client;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client entry point; all three initializers guard against running twice.
 */
public final class AdventurersTitlesClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientTitleNetworking.initialize();
        ClientChatFormatter.initialize();
        TitleWorldRenderer.initialize();
    }
}
