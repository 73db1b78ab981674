// Stand-in for Minecraft 1.20.1's MutableText (net.minecraft.text.MutableText): content, style and siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import standin.Lang;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.EMPTY;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /**
     * Only the formatting's colour reaches the style, while Minecraft's formatted also applies
     * bold, italic and the other format codes.
     */
    public class_5250 method_27692(class_124 formatting) {
        style = style.method_36139(formatting.standinColor());
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    /** The own content: the literal, or the translation with each %s filled by an argument. */
    private String content() {
        if (literal != null) {
            return literal;
        }
        String pattern = Lang.get(key);
        if (pattern == null) {
            return key;
        }
        StringBuilder out = new StringBuilder();
        int next = 0;
        // Only %s and %% are read, so numbered arguments such as %1$s, which Minecraft fills in,
        // come out here as plain text.
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '%' && i + 1 < pattern.length() && pattern.charAt(i + 1) == 's') {
                out.append(next < args.length ? argString(args[next++]) : "");
                i++;
            } else if (c == '%' && i + 1 < pattern.length() && pattern.charAt(i + 1) == '%') {
                out.append('%');
                i++;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static String argString(Object arg) {
        return arg instanceof class_2561 text ? text.getString() : String.valueOf(arg);
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        standinVisit((text, ignored) -> out.append(text), class_2583.EMPTY);
        return out.toString();
    }

    @Override
    public void standinVisit(StyledVisitor visitor, class_2583 parent) {
        class_2583 own = style.standinWithParent(parent);
        String content = content();
        if (!content.isEmpty()) {
            visitor.accept(content, own);
        }
        for (class_2561 sibling : siblings) {
            sibling.standinVisit(visitor, own);
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
