/*
 * Prefixes each player's name in the tab list with that player's selected title, taken from
 * client-side title state. The vanilla name is kept, and a bold, colored bracketed title is placed
 * in front of it.
 */
package com.fenvitra.adventurerstitles.mixin;

import com.fenvitra.adventurerstitles.client.ClientTitleState;
import com.fenvitra.adventurerstitles.config.TitleDefinition;

import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_355.class)
public abstract class PlayerListHudMixin {
    @Inject(method = "getPlayerName(Lnet/minecraft/client/network/PlayerListEntry;)Lnet/minecraft/text/Text;", at = @At("RETURN"), cancellable = true)
    private void adventurersTitles$addTitle(class_640 entry, CallbackInfoReturnable<class_2561> cir) {
        String titleId = ClientTitleState.titleFor(entry.method_2966().getId());
        // Any lookup can come up empty: no selected title, an id with no known definition, or an
        // empty rendered string. Each of these returns early and leaves the vanilla name as it
        // was.
        if (titleId.isEmpty()) {
            return;
        }
        TitleDefinition definition = ClientTitleState.definition(titleId);
        if (definition == null) {
            return;
        }
        String renderedTitle = ClientTitleState.displayTitleFor(entry.method_2966().getId(), definition);
        if (renderedTitle.isEmpty()) {
            return;
        }
        // For example, a rendered title of Explorer becomes "[Explorer] " in the definition's
        // color and in bold.
        class_2561 prefix = class_2561.method_43470("[" + renderedTitle + "] ")
                .method_27694(style -> style.method_36139(definition.color).method_10982(true));
        // The prefix and the vanilla name are attached as siblings under an empty root, so the
        // bold and color of the prefix do not carry over to the name.
        cir.setReturnValue(class_2561.method_43473().method_10852(prefix).method_10852(cir.getReturnValue()));
    }
}
