package com.fenvitra.adventurerstitles.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_746;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin {
    /**
     * Runs at HEAD and can only force the label on. Every early return keeps the vanilla result.
     */
    @Inject(method = "hasLabel(Lnet/minecraft/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true)
    private void adventurersTitles$showOwnNametag(class_1309 entity, CallbackInfoReturnable<Boolean> cir) {
        class_310 client = class_310.method_1551();
        class_746 localPlayer = client.field_1724;
        // Only the local player's own entity is affected. Every other entity keeps its normal
        // label logic.
        if (localPlayer == null || entity != localPlayer) {
            return;
        }
        class_315 options = client.field_1690;
        // In first person the own nametag is left hidden.
        if (options.method_31044().method_31034()) {
            return;
        }
        // The label is forced on only while the HUD is shown and the player is neither invisible
        // to themselves nor carrying passengers. Otherwise the vanilla answer stays.
        if (class_310.method_1498() && !entity.method_5756(localPlayer) && !entity.method_5782()) {
            cir.setReturnValue(true);
        }
    }
}
