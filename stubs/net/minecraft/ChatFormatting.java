// Stand-in for Minecraft's ChatFormatting (not the real game): the text colours the mod names, with their RGB values.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED('4', 0xAA0000), DARK_PURPLE('5', 0xAA00AA), GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA),
    DARK_GRAY('8', 0x555555), BLUE('9', 0x5555FF), GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF), RED('c', 0xFF5555),
    LIGHT_PURPLE('d', 0xFF55FF), YELLOW('e', 0xFFFF55), WHITE('f', 0xFFFFFF), DARK_AQUA('3', 0x00AAAA);

    private final char code;
    private final int color;

    ChatFormatting(char code, int color) { this.code = code; this.color = color; }

    public Integer getColor() { return color; }

    @Override public String toString() { return "\u00a7" + code; }
}
