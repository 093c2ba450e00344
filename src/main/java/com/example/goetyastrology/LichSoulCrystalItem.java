package com.example.goetyastrology;

import net.minecraft.world.item.Item;

/**
 * The Lich Soul Crystal, a plain item hidden from JEI.
 */
public class LichSoulCrystalItem extends Item {
    public LichSoulCrystalItem() {
        super(new Item.Properties());
    }
}
