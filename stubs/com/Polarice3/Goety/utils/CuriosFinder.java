// Stand-in for Goety's CuriosFinder (not the real mod): asks the curios inventory whether an item is worn.
package com.Polarice3.Goety.utils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import top.theillusivec4.curios.api.CuriosApi;

public final class CuriosFinder {
    private CuriosFinder() {
    }

    public static boolean hasCurio(LivingEntity entity, Item item) {
        return CuriosApi.getCuriosInventory(entity).map(handler -> !handler.findCurios(s -> s.m_41720_() == item).isEmpty()).orElse(false);
    }
}
