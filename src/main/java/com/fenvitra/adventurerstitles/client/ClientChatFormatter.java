/*
 * Replaces incoming player chat on the client with a copy prefixed by the sender's coloured title,
 * using ClientTitleState for the title id, its definition and its rendered text. The ALLOW_CHAT
 * listener returns true, letting the message through untouched, whenever any of those is missing.
 * It returns false after queuing its own formatted line on the client thread.
 */
package com.fenvitra.adventurerstitles.client;

import com.fenvitra.adventurerstitles.config.TitleDefinition;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class ClientChatFormatter {
    private static boolean initialized;

    private ClientChatFormatter() {
    }

    /**
     * The initialized flag stops a second call from registering a second listener, which would add
     * each prefixed message twice.
     */
    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;

        ClientReceiveMessageEvents.ALLOW_CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> {
            if (sender == null || params == null) {
                return true;
            }
            String titleId = ClientTitleState.titleFor(sender.getId());
            if (titleId == null || titleId.isEmpty()) {
                return true;
            }

            TitleDefinition definition = ClientTitleState.definition(titleId);
            if (definition == null) {
                return true;
            }

            String renderedTitle = ClientTitleState.displayTitleFor(sender.getId(), definition);
            if (renderedTitle == null || renderedTitle.isEmpty()) {
                return true;
            }

            class_310 client = class_310.method_1551();
            // The signed message's method_46291 content is preferred, with the raw message as the
            // fallback. The line reads as [Title] <sender> content, and only the title is
            // coloured.
            class_2561 content = signedMessage != null ? signedMessage.method_46291() : message;
            class_2561 title = class_2561.method_43470("[" + renderedTitle + "] ")
                    .method_27694(style -> style.method_36139(definition.color));
            class_2561 formatted = class_2561.method_43473()
                    .method_10852(title)
                    .method_10852(class_2561.method_43470("<"))
                    .method_10852(params.comp_920())
                    .method_10852(class_2561.method_43470("> "))
                    .method_10852(content);

            client.execute(() -> {
                if (client.field_1705 != null) {
                    client.field_1705.method_1743().method_1812(formatted);
                }
            });
            return false;
        });
    }
}
