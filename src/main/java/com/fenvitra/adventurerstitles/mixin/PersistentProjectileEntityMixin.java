package com.fenvitra.adventurerstitles.mixin;

import com.fenvitra.adventurerstitles.server.TitleService;

import net.minecraft.class_1297;
import net.minecraft.class_1665;
import net.minecraft.class_3222;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1665.class)
public abstract class PersistentProjectileEntityMixin {
    /**
     * Runs after onEntityHit finishes, so the hit has already been processed when the distance is
     * measured.
     */
    @Inject(method = "onEntityHit", at = @At("TAIL"))
    private void adventurersTitles$trackLongRangeEntityHit(class_3966 hitResult, CallbackInfo ci) {
        class_1665 projectile = (class_1665) (Object) this;
        // Hits are only recorded on the server, never on the client.
        if (projectile.method_37908().field_9236) {
            return;
        }
        class_1297 owner = projectile.method_24921();
        // Projectiles without an owner, or with an owner that is not a player, are ignored.
        if (!(owner instanceof class_3222 player)) {
            return;
        }
        class_1297 target = hitResult.method_17782();
        // Hitting yourself is not counted.
        if (target == player) {
            return;
        }
        // Measures from the shooter's position at impact time, not from where the shot was fired.
        // It uses the target entity's position, not the exact hit point.
        double distance = player.method_19538().method_1022(target.method_19538());
        TitleService.recordProjectileHit(player, distance);
    }
}
