// Stand-in for Minecraft's KeyMapping (not the real game): a named key binding with its key code and category.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final String category;
    private final int key;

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
}
