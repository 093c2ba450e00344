package com.example.goetyastrology;

import net.minecraft.world.item.Item;

/**
 * Celestial Ectoplasm: what ectoplasm becomes on a focus lens holding haunted glass under the
 * moon (see FocusLensBlockEntity); a material with no use of its own.
 */
public class CelestialEctoplasm extends Item {
    public CelestialEctoplasm() {
        super(new Item.Properties());
    }
}
