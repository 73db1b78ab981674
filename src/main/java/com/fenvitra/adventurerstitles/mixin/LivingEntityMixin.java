/*
 * Hooks the end of a living entity's damage application to feed two server-side counters: damage a
 * player takes and damage a player deals. Only positive amounts are recorded, and a single hit can
 * trigger both records when one player damages another.
 */
package com.fenvitra.adventurerstitles.mixin;

import com.fenvitra.adventurerstitles.server.TitleService;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {
    @Inject(method = "applyDamage", at = @At("TAIL"))
    private void adventurersTitles$trackDamageTaken(class_1282 source, float amount, CallbackInfo ci) {
        // Zero or negative amounts return here and leave both counters untouched.
        if (amount <= 0) {
            return;
        }
        if ((Object) this instanceof class_3222 player) {
            // The counter is kept in tenths of a point, so 3.47 damage becomes round(34.7) = 35.
            TitleService.recordEventCounter(player, "damage_taken", Math.round(amount * 10f));
        }
        // This runs even when the damaged entity is itself a player. Player-versus-player hits
        // reach recordHostileDamage too.
        if (source.method_5529() instanceof class_3222 attacker) {
            TitleService.recordHostileDamage(attacker, (class_1309) (Object) this, amount);
        }
    }
}
