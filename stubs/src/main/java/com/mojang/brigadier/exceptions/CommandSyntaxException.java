// Stand-in for Brigadier's CommandSyntaxException: a command failure with a user-facing message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    private final Message message;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        super(message.getString());
        this.message = message;
    }

    /**
     * No position suffix, unlike Brigadier.
     */
    @Override
    public String getMessage() {
        return message.getString();
    }
}
