// Stand-in for Minecraft's MutableComponent (not the real game): literal or translated text with a style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** The translation key, or null for literal text. */
    public String getKey() { return key; }


    /** This component's own text, without siblings. */
    public String contentsString() { return key == null ? literal : Language.getInstance().format(key, args); }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(contentsString());
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }


    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }

    public MutableComponent m_130948_(Style s) { style = s.applyTo(style); return this; }

    public MutableComponent m_130940_(ChatFormatting f) { style = style.m_131140_(f); return this; }

    @Override public String toString() { return getString(); }
}
