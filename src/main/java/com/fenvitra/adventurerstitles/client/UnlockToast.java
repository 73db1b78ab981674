/*
 * Shows a 270×56 notification for an unlocked title, with a bordered panel, the title's item icon
 * and three text rows: a header, the title in its configured colour and a hint. The icon is
 * resolved once in the constructor, and each method_1986 call redraws everything and decides from
 * the elapsed time whether the toast stays up.
 */
package com.fenvitra.adventurerstitles.client;

import com.fenvitra.adventurerstitles.config.TitleDefinition;

import net.minecraft.class_1109;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_368;
import net.minecraft.class_374;
import net.minecraft.class_7923;

public final class UnlockToast implements class_368 {
    private static final int WIDTH = 270;
    private static final int HEIGHT = 56;
    private static final long DISPLAY_TIME_MS = 5500L;
    private final TitleDefinition definition;
    private final class_1799 icon;
    private boolean soundPlayed;

    public UnlockToast(TitleDefinition definition) {
        this.definition = definition;
        this.icon = createIcon(definition.icon);
    }

    /**
     * An unparsable id or one with no registered item falls back to class_1799.field_8037, which
     * method_1986 skips through method_7960, so a bad icon string only leaves the frame blank.
     */
    private static class_1799 createIcon(String text) {
        class_2960 id = class_2960.method_12829(text);
        if (id == null) return class_1799.field_8037;
        class_1792 item = class_7923.field_41178.method_17966(id).orElse(null);
        return item == null ? class_1799.field_8037 : new class_1799(item);
    }

    @Override
    public int method_29049() { return WIDTH; }

    @Override
    public int method_29050() { return HEIGHT; }

    @Override
    public class_368.class_369 method_1986(class_332 context, class_374 manager, long startTime) {
        context.method_25294(0, 0, WIDTH, HEIGHT, 0xF21B1510);
        context.method_25294(0, 0, WIDTH, 2, 0xFFD3A64F);
        context.method_25294(0, HEIGHT - 2, WIDTH, HEIGHT, 0xFF6B5030);
        context.method_25294(0, 2, 2, HEIGHT - 2, 0xFF6B5030);
        context.method_25294(WIDTH - 2, 2, WIDTH, HEIGHT - 2, 0xFF6B5030);
        // The icon frame is a 38×42 box at (5,7) with a 1-pixel edge; the item sits at (14,19)
        // inside it, and the text starts at x=51, to the right of the frame.
        context.method_25294(5, 7, 43, 49, 0xFF312217);
        context.method_25294(6, 8, 42, 48, 0xFF241A12);
        if (!icon.method_7960()) context.method_51445(icon, 14, 19);
        class_310 client = manager.method_1995();
        drawText(context, client, class_2561.method_43471("adventurers_titles.toast.unlocked"), 51, 8, 0xFFE5C06A);
        drawText(context, client, class_2561.method_43470(definition.title), 51, 23, definition.color);
        drawText(context, client, class_2561.method_43471("adventurers_titles.toast.hint"), 51, 38, 0xFFC8B79A);
        // soundPlayed limits the sound to once per toast, and startTime > 0 keeps it from firing
        // on a call where no time has passed yet.
        if (!soundPlayed && startTime > 0) {
            soundPlayed = true;
            client.method_1483().method_4873(class_1109.method_4757(class_3417.field_15195, 1.0F, 1.0F));
        }
        // The display time scales with the manager's method_48221 factor, e.g. 5500 × 2.0 = 11000;
        // once startTime reaches it, field_2209 is returned instead of field_2210.
        long displayTime = (long) (DISPLAY_TIME_MS * manager.method_48221());
        return startTime >= displayTime ? class_368.class_369.field_2209 : class_368.class_369.field_2210;
    }

    @SuppressWarnings("null")
    private static void drawText(class_332 context, class_310 client, class_2561 text, int x, int y, int color) {
        context.method_51439(client.field_1772, text, x, y, color, false);
    }
}
