// Stand-in for Goety's MagicFocus (not the real mod): an item carrying one spell, set into a wand to cast it.
package com.Polarice3.Goety.common.items.magic;

import com.Polarice3.Goety.common.magic.Spell;
import net.minecraft.world.item.Item;

public class MagicFocus extends Item {
    private final Spell spell;

    public MagicFocus(Spell spell) {
        super(new Item.Properties().m_41487_(1));
        this.spell = spell;
    }

    public Spell getSpell() {
        return spell;
    }
}
