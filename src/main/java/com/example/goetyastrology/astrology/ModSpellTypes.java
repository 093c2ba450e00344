package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.api.magic.SpellType;

/** The mod's school of spells; the Starcaller Staff is its staff. */
public final class ModSpellTypes {
    public static final SpellType STARCALLING = SpellType.create("starcalling");

    private ModSpellTypes() {
    }
}
