/*
 * Shows a two-line team warning toast. The static show method applies a cooldown and a
 * one-at-a-time check before queuing a new toast. The toast manager then calls the render method
 * until it reports the toast hidden. The reason string only chooses between the left_team message
 * and the default need_team message.
 */
package com.fenvitra.adventurerstitles.client;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_368;
import net.minecraft.class_374;

public final class TeamWarningToast implements class_368 {
    private static final int WIDTH = 300;
    private static final int HEIGHT = 38;
    public static final Object TYPE = UUID.fromString("6f0b3b19-2f3c-4e49-a889-4a0a7d1ce8f1");
    private static final long DISPLAY_TIME_MS = 2200L;
    private static final long CLIENT_COOLDOWN_MS = 900L;
    /**
     * Shared by all instances and set only when a toast is actually queued.
     */
    private static long lastShownAt;

    private final String reason;

    public TeamWarningToast(String reason) {
        // A null reason falls back to need_team, and any reason other than left_team renders the
        // need_team text.
        this.reason = reason == null ? "need_team" : reason;
    }

    public static void show(class_310 client, String reason) {
        if (client == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // A 900 ms cooldown drops bursts of warnings.
        if (now - lastShownAt < CLIENT_COOLDOWN_MS) {
            return;
        }

        class_374 manager = client.method_1566();
        // The manager holds the toast from queueing until render reports it hidden, so a warning
        // that is still shown or still waiting in the queue blocks duplicates.
        if (manager.method_1997(TeamWarningToast.class, TYPE) != null) {
            return;
        }

        // Example: a toast queued at 1000 ms blocks a call at 1500 ms through the cooldown. A call
        // at 1950 ms passes the cooldown but is still dropped if the first toast is shown or
        // queued.
        lastShownAt = now;
        manager.method_1999(new TeamWarningToast(reason));
    }

    @Override
    public Object method_1987() {
        return TYPE;
    }

    @Override
    public int method_29049() {
        return WIDTH;
    }

    @Override
    public int method_29050() {
        return HEIGHT;
    }

    @Override
    public class_368.class_369 method_1986(class_332 context, class_374 manager, long startTime) {
        context.method_25294(0, 0, WIDTH, HEIGHT, 0xF21B1510);
        context.method_25294(0, 0, WIDTH, 2, 0xFFC94B4B);
        context.method_25294(0, HEIGHT - 2, WIDTH, HEIGHT, 0xFF6B3030);
        context.method_51439(manager.method_1995().field_1772, class_2561.method_43471("adventurers_titles.team_warning.title"), 10, 7, 0xFFFFCF6B, false);
        String messageKey = reason.equals("left_team")
                ? "adventurers_titles.team_warning.left_team"
                : "adventurers_titles.team_warning.need_team";
        context.method_51439(manager.method_1995().field_1772, class_2561.method_43471(messageKey), 10, 22, 0xFFF0DED0, false);

        // The display time scales with the manager's method_48221 factor, so 2200 ms becomes 4400
        // ms at a factor of 2.0. The toast is reported hidden once startTime reaches that
        // duration.
        long duration = (long) (DISPLAY_TIME_MS * manager.method_48221());
        if (startTime >= duration) {
            return class_368.class_369.field_2209;
        }
        return class_368.class_369.field_2210;
    }
}
