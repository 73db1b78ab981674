// Stand-in for Minecraft 1.20.1's TextRenderer (net.minecraft.client.font.TextRenderer): measures,
// wraps and paints text with a java.awt font (Dialog, 9 px, lines 9 px apart, glyphs 7 px above the
// baseline as the game's font). Bold text is the glyph drawn twice, one pixel apart, each glyph one
// pixel wider, as the game does it. Text drawn in the world prints
// [world] "<text>" <x> <y> <z> #<AARRGGBB> at the position the matrix gives it.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import standin.Game;

public class class_327 {
    private static final int ASCENT = 7;
    private final Font font = new Font(Font.DIALOG, Font.PLAIN, 9);
    private final FontMetrics metrics;

    public class_327() {
        Graphics2D scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = scratch.getFontMetrics(font);
        scratch.dispose();
    }

    /** getWidth */
    public int method_1727(String text) {
        return width(text, false);
    }

    /** getWidth of styled text. */
    public int standinWidth(class_5348 text) {
        int[] sum = {0};
        text.standinVisit((run, style) -> sum[0] += width(run, style.standinBold()), class_2583.EMPTY);
        return sum[0];
    }

    public int standinWidth(class_5481 text) {
        int[] sum = {0};
        text.standinAccept((run, style) -> sum[0] += width(run, style.standinBold()));
        return sum[0];
    }

    /**
     * wrapLines: breaks the text into lines at most maxWidth wide, at the last space that fits
     * (the space is dropped) or, for a word longer than a line, inside the word; a newline always
     * breaks. Styles carry over into each line.
     */
    public List<class_5481> method_1728(class_5348 text, int maxWidth) {
        List<Integer> chars = new ArrayList<>();
        List<class_2583> styles = new ArrayList<>();
        text.standinVisit((run, style) -> run.codePoints().forEach(c -> {
            chars.add(c);
            styles.add(style);
        }), class_2583.EMPTY);

        List<class_5481> lines = new ArrayList<>();
        int start = 0;
        while (start < chars.size()) {
            int lineWidth = 0;
            int lastSpace = -1;
            int end = start;
            int next = -1;
            while (end < chars.size()) {
                int c = chars.get(end);
                if (c == '\n') {
                    next = end + 1;
                    break;
                }
                int w = width(new String(Character.toChars(c)), styles.get(end).standinBold());
                if (lineWidth + w > maxWidth && end > start) {
                    if (lastSpace >= 0) {
                        next = lastSpace + 1;
                        end = lastSpace;
                    } else {
                        next = end;
                    }
                    break;
                }
                if (c == ' ') {
                    lastSpace = end;
                }
                lineWidth += w;
                end++;
            }
            if (next < 0) {
                next = end;
            }
            lines.add(line(chars, styles, start, end));
            start = next;
        }
        return lines;
    }

    private static class_5481 line(List<Integer> chars, List<class_2583> styles, int from, int to) {
        List<String> texts = new ArrayList<>();
        List<class_2583> runStyles = new ArrayList<>();
        StringBuilder run = new StringBuilder();
        class_2583 runStyle = null;
        for (int i = from; i < to; i++) {
            if (runStyle != null && styles.get(i) != runStyle) {
                texts.add(run.toString());
                runStyles.add(runStyle);
                run.setLength(0);
            }
            runStyle = styles.get(i);
            run.appendCodePoint(chars.get(i));
        }
        if (runStyle != null) {
            texts.add(run.toString());
            runStyles.add(runStyle);
        }
        return visitor -> {
            for (int i = 0; i < texts.size(); i++) {
                visitor.accept(texts.get(i), runStyles.get(i));
            }
        };
    }

    /**
     * draw: text in the world. Queued into the vertex consumers (printed when they are drawn) at
     * the point the matrix takes (x, y) to. Returns the x where the text ends.
     */
    public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        // backgroundColor, light and layerType are ignored here, whereas the game's renderer
        // paints a backdrop in backgroundColor and lights the glyphs by light.
        Vector3f at = matrix.transformPosition(new Vector3f(x, y, 0.0F));
        String line = String.format(Locale.ROOT, "[world] \"%s\" %.2f %.2f %.2f #%08X", text, at.x, at.y, at.z,
                standinOpaque(color));
        vertexConsumers.standinAdd(() -> Game.out(line));
        return (int) x + method_1727(text) + (shadow ? 1 : 0);
    }

    /**
     * Paints text with its top-left at (x, y): each run in its style's colour (with the alpha of
     * the given colour) or else the given colour, the shadow first when asked.
     */
    public void standinPaint(Graphics2D g, class_5481 text, int x, int y, int color, boolean shadow) {
        if (shadow) {
            paint(g, text, x + 1, y + 1, color, true);
        }
        paint(g, text, x, y, color, false);
    }

    private void paint(Graphics2D g, class_5481 text, int x, int y, int color, boolean shadow) {
        g.setFont(font);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        int[] pen = {x};
        text.standinAccept((run, style) -> {
            int argb = style.standinColor() != null ? (color & 0xFF000000) | style.standinColor() : color;
            if (shadow) {
                argb = (argb & 0xFCFCFC) >> 2 | argb & 0xFF000000;
            }
            g.setColor(new Color(argb, true));
            boolean bold = style.standinBold();
            run.codePoints().forEach(c -> {
                String glyph = new String(Character.toChars(c));
                g.drawString(glyph, pen[0], y + ASCENT);
                if (bold) {
                    g.drawString(glyph, pen[0] + 1, y + ASCENT);
                }
                pen[0] += width(glyph, bold);
            });
        });
    }

    /** A colour whose alpha is almost zero is drawn opaque, as the game's text does. */
    public static int standinOpaque(int color) {
        return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
    }

    private int width(String text, boolean bold) {
        int sum = 0;
        for (int c : text.codePoints().toArray()) {
            sum += metrics.charWidth(c) + (bold ? 1 : 0);
        }
        return sum;
    }

    /** TextLayerType */
    public enum class_6415 {
        /** NORMAL */
        field_33993
    }
}
