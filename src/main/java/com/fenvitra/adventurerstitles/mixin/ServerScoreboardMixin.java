/*
 * Reacts to server scoreboard team changes by re-syncing team titles for the players involved.
 * Joining or leaving a team queues a sync for that one name, while updating or removing a team
 * queues one sync per member name. Each sync is handed to the server's executor, and the name is
 * resolved to an online player only when the task runs.
 */
package com.fenvitra.adventurerstitles.mixin;

import com.fenvitra.adventurerstitles.server.TitleService;

import net.minecraft.class_268;
import net.minecraft.class_2995;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2995.class)
public abstract class ServerScoreboardMixin {
    /**
     * The owning server, used both for its task executor and for its player list.
     */
    @Shadow
    @Final
    private MinecraftServer field_13428;

    @Inject(method = "addPlayerToTeam", at = @At("RETURN"))
    private void adventurersTitles$onPlayerAddedToTeam(String playerName, class_268 team, CallbackInfoReturnable<Boolean> cir) {
        // This is queued whether the add returned true or false.
        scheduleSync(playerName);
    }

    @Inject(method = "removePlayerFromTeam", at = @At("TAIL"))
    private void adventurersTitles$onPlayerRemovedFromTeam(String playerName, class_268 team, CallbackInfo ci) {
        scheduleSync(playerName);
    }

    @Inject(method = "updateScoreboardTeam", at = @At("TAIL"))
    private void adventurersTitles$onTeamUpdated(class_268 team, CallbackInfo ci) {
        // Every current member name is queued, including names of players who are not online;
        // those are dropped later in scheduleSync.
        for (String playerName : team.method_1204()) {
            scheduleSync(playerName);
        }
    }

    @Inject(method = "updateRemovedTeam", at = @At("TAIL"))
    private void adventurersTitles$onTeamRemoved(class_268 team, CallbackInfo ci) {
        for (String playerName : team.method_1204()) {
            scheduleSync(playerName);
        }
    }

    /**
     * The player is looked up by name inside the task rather than up front, so a name with no
     * online player at run time is skipped.
     */
    private void scheduleSync(String playerName) {
        field_13428.execute(() -> {
            class_3222 player = field_13428.method_3760().method_14566(playerName);
            if (player == null) {
                return;
            }
            TitleService.syncTeamTitle(player, true);
        });
    }
}
