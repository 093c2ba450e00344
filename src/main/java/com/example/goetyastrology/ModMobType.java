package com.example.goetyastrology;

import net.minecraft.world.entity.MobType;

/** The mob type of the mod's star servants. */
public final class ModMobType {
    public static final MobType STAR_SERVANT = new MobType();

    private ModMobType() {
    }
}
