// Stand-in for Minecraft's KeyMapping (not the real game): a named key binding with its key code and category.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final String category;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String name() {
        return name;
    }

    public String category() {
        return category;
    }

    public int key() {
        return key;
    }

    /** A press of the key (the stand-in's keyboard): queued until consumed. */
    public void click() {
        clickCount++;
    }

    /** Takes one queued press, if any. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
