// Stand-in for Minecraft's Screen (not the real game): an open menu; the modifier-key checks read the window's held keys.
package net.minecraft.client.gui.screens;

import java.util.Set;

import net.minecraft.client.Minecraft;

public class Screen {
    private static boolean held(int left, int right) {
        Set<Integer> keys = Minecraft.m_91087_().m_91268_().keysDown;
        return keys.contains(left) || keys.contains(right);
    }

    public static boolean m_96638_() {
        return held(340, 344);
    }

    public static boolean m_96639_() {
        return held(342, 346);
    }
}
