// Stand-in for Minecraft's Style (not the real game): the colour of a piece of text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null);
    private final TextColor color;

    private Style(TextColor color) { this.color = color; }

    public TextColor getColor() { return color; }

    public Style m_131148_(TextColor color) { return new Style(color); }

    public Style m_131140_(ChatFormatting f) { return f.getColor() == null ? this : new Style(TextColor.m_131266_(f.getColor())); }

    /** This style laid over another: set values win. */
    public Style applyTo(Style base) { return color != null ? this : base; }

    @Override public boolean equals(Object o) { return o instanceof Style s && java.util.Objects.equals(s.color, color); }
    @Override public int hashCode() { return java.util.Objects.hashCode(color); }
}
