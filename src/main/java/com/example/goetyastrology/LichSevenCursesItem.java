package com.example.goetyastrology;

import net.minecraft.world.item.Item;

/**
 * The Lich Seven Curses: a single item granted by {@code /goety_astrology hardlich} and hidden
 * from JEI.
 */
public class LichSevenCursesItem extends Item {
    public LichSevenCursesItem() {
        super(new Item.Properties().m_41487_(1));
    }
}
