// Stand-in for Minecraft 1.20.1's CommandManager: the literal builder for server commands.
package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class class_2170 {
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** RegistrationEnvironment: which kind of server the commands are registered for. */
    public enum class_5364 {
        /** ALL */
        field_25419,
        /** DEDICATED */
        field_25420,
        /** INTEGRATED */
        field_25421
    }
}
