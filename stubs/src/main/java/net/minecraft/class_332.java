// Stand-in for Minecraft 1.20.1's DrawContext (net.minecraft.client.gui.DrawContext): paints fills and
// text with java.awt into the frame image, clipped by the scissor stack, and prints each text it
// draws as [draw] "<text>" <x> <y> #<AARRGGBB> (screen position, colour as drawn). Item icons are
// blank placeholder squares.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

import standin.Game;

public class class_332 {
    private final Graphics2D graphics;
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private int offsetX;
    private int offsetY;

    public class_332(BufferedImage image) {
        this.graphics = image.createGraphics();
    }

    /** Moves what is drawn next by (dx, dy), as a translation of the matrices does. */
    public void standinTranslate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    /** fill: the rectangle between the two corners, in either order, blended by its alpha. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        int left = Math.min(x1, x2) + offsetX;
        int top = Math.min(y1, y2) + offsetY;
        graphics.setColor(new Color(color, true));
        graphics.fillRect(left, top, Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_51439(textRenderer, text, centerX - textRenderer.standinWidth(text) / 2, y, color, true);
    }

    /** drawText: returns the x where the text ends (one more with a shadow). */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51430(textRenderer, visitor -> text.standinVisit(visitor, class_2583.EMPTY), x, y, color,
                shadow);
    }

    /** drawText of ordered text (such as a wrapped line). */
    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        int argb = class_327.standinOpaque(color);
        StringBuilder plain = new StringBuilder();
        text.standinAccept((run, style) -> plain.append(run));
        Game.out(String.format(Locale.ROOT, "[draw] \"%s\" %d %d #%08X", plain, x + offsetX, y + offsetY, argb));
        textRenderer.standinPaint(graphics, text, x + offsetX, y + offsetY, argb, shadow);
        return x + textRenderer.standinWidth(text) + (shadow ? 1 : 0);
    }

    /** enableScissor: from now on only the part inside this rectangle (and any outer one) is drawn. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle area = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        Rectangle outer = scissors.peek();
        if (outer != null) {
            area = area.intersection(outer);
            area.width = Math.max(0, area.width);
            area.height = Math.max(0, area.height);
        }
        scissors.push(area);
        graphics.setClip(area);
    }

    /** disableScissor: back to the previous rectangle, or to none. */
    public void method_44380() {
        // A call with no matching enable throws NoSuchElementException here; the game's scissor
        // stack throws IllegalStateException on underflow.
        scissors.pop();
        graphics.setClip(scissors.peek());
    }

    /** drawItem: the stand-in has no item art, so a non-empty stack is a blank 16x16 square. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) {
            method_25294(x, y, x + 16, y + 16, 0xFF8B8B8B);
        }
    }

    /** drawItemWithoutEntity: the same placeholder. */
    public void method_51445(class_1799 stack, int x, int y) {
        method_51427(stack, x, y);
    }
}
