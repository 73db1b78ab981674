/*
 * On the server, records how far a player stood from the point where their persistent projectile
 * struck a target block. Hits on the client, other kinds of projectile, and projectiles not owned
 * by a player are ignored.
 */
package com.fenvitra.adventurerstitles.mixin;

import com.fenvitra.adventurerstitles.server.TitleService;

import net.minecraft.class_1297;
import net.minecraft.class_1665;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4850;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4850.class)
public abstract class TargetBlockMixin {
    @Inject(method = "onProjectileHit", at = @At("TAIL"))
    private void adventurersTitles$trackLongRangeHit(class_1937 world, class_2680 state, class_3965 hitResult, class_1676 projectile, CallbackInfo ci) {
        if (world.field_9236 || !(projectile instanceof class_1665)) {
            return;
        }
        class_1297 owner = projectile.method_24921();
        if (!(owner instanceof class_3222 player)) {
            return;
        }
        // The distance runs from the shooter's position at the moment of impact to the exact hit
        // point. For example, offsets of 30 and 40 blocks on two axes give 50.
        double distance = player.method_19538().method_1022(hitResult.method_17784());
        TitleService.recordTargetHit(player, distance);
    }
}
