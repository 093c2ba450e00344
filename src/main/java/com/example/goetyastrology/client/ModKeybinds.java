package com.example.goetyastrology.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client keybinding for activating the Lunatic Halo. Default key is K.
 */
@OnlyIn(Dist.CLIENT)
public final class ModKeybinds {

    /**
     * Both strings are translation keys: one for the binding's name and one for its category in
     * the controls screen.
     */
    public static final KeyMapping ACTIVATE_HALO = new KeyMapping(
            "key.goety_astrology.activate_halo",
            75, // GLFW key code for K
            "key.categories.goety_astrology");

    private ModKeybinds() {
    }
}
