// Stand-in for Goety's MobUtil (not the real mod): ally checks between casters, owners and servants.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.api.entities.IOwned;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class MobUtil {
    private MobUtil() {
    }

    /** Same entity, allied by either side, one owning the other, or both owned by the same owner. */
    public static boolean areAllies(Entity a, Entity b) {
        if (a == null || b == null) return false;
        if (a == b || a.m_7307_(b) || b.m_7307_(a)) return true;
        LivingEntity ownerA = a instanceof IOwned o ? o.getTrueOwner() : null;
        LivingEntity ownerB = b instanceof IOwned o ? o.getTrueOwner() : null;
        return ownerA == b || ownerB == a || (ownerA != null && ownerA == ownerB);
    }
}
