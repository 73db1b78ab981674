/*
 * Draws a 20×20 trophy-cup button labelled by the adventurers_titles.esc_button translation key;
 * method_25306 replaces the open screen with a new TitlesScreen given null, and narration is
 * handed to the default method_37021 helper.
 */
package com.fenvitra.adventurerstitles.client;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

public final class TrophyButton extends class_4264 {
    public TrophyButton(int x, int y) {
        super(x, y, 20, 20, class_2561.method_43471("adventurers_titles.esc_button"));
    }

    @Override
    public void method_25306() {
        class_310.method_1551().method_1507(new TitlesScreen(null));
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // All three colours switch together on method_49606, so the outline, fill and cup always
        // share one palette, the brighter one when it is true.
        int outline = method_49606() ? 0xFFF1C45B : 0xFF8F6A32;
        int fill = method_49606() ? 0xFF3D2A18 : 0xFF241A11;
        int gold = method_49606() ? 0xFFFFD45A : 0xFFE0AE3D;
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, outline);
        // Inset by 2 pixels on every side, the fill covers x+2..x+18 of the 20-pixel button and
        // leaves a 2-pixel outline ring.
        context.method_25294(method_46426() + 2, method_46427() + 2, method_46426() + field_22758 - 2, method_46427() + field_22759 - 2, fill);
        // Trophy cup drawn from three filled rectangles
        int cupX = method_46426() + 6;
        int cupY = method_46427() + 4;
        // With cupX = x+6 and cupY = y+4, the bowl spans x+6..x+14 by y+4..y+7, the stem x+9..x+12
        // by y+7..y+19, and the crossbar x+8..x+13 by y+10..y+12.
        context.method_25294(cupX, cupY, cupX + 8, cupY + 3, gold);
        context.method_25294(cupX + 3, cupY + 3, cupX + 6, cupY + 15, gold);
        context.method_25294(cupX + 2, cupY + 6, cupX + 7, cupY + 8, gold);
    }
}
