// Stand-in for Brigadier's CommandSyntaxException (not the real library): a command that cannot be parsed or run, with where it failed.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    /** The bare message, without the position. */
    public String getRawMessage() { return super.getMessage(); }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }

    /** "message at position N: ...text<--[HERE]", as the game shows it. */
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) return getRawMessage();
        int at = Math.min(cursor, input.length());
        return getRawMessage() + " at position " + at + ": " + (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
    }
}
