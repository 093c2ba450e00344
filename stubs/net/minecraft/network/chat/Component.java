// Stand-in for Minecraft's Component (not the real game): text that is literal or resolved through the lang files.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** Plain text of this component and its siblings. */
    String getString();



    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent m_237119_() { return m_237113_(""); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
}
