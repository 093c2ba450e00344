// Stand-in for Minecraft's FormattedCharSequence (not the real game): a line of styled text, kept as its plain string.
package net.minecraft.util;

public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence of(String text) { return () -> text; }
}
