// Stand-in for Goety's SEHelper (not the real mod): soul energy and learned research kept per player in the player's saved data.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.common.research.Research;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.entity.player.Player;

public final class SEHelper {
    private static final String KEY = "goety";

    private SEHelper() {
    }

    private static CompoundTag data(Player player) {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_(KEY)) root.m_128365_(KEY, new CompoundTag());
        return root.m_128469_(KEY);
    }

    public static int getSESouls(Player player) {
        return data(player).m_128451_("SoulEnergy");
    }

    public static void setSESouls(Player player, int souls) {
        data(player).m_128405_("SoulEnergy", Math.max(0, souls));
    }


    /** Takes the cost when the player has enough (creative players pay nothing); false when too little is held. */
    public static boolean consumeSouls(Player player, int cost) {
        if (cost <= 0 || player.m_150110_().f_35937_) return true;
        int souls = getSESouls(player);
        if (souls < cost) return false;
        setSESouls(player, souls - cost);
        return true;
    }

    public static boolean hasResearch(Player player, Research research) {
        ListTag list = data(player).m_128437_("Research", 8);
        for (int i = 0; i < list.size(); i++) if (list.m_128778_(i).equals(research.getId())) return true;
        return false;
    }

    public static void addResearch(Player player, Research research) {
        if (hasResearch(player, research)) return;
        CompoundTag data = data(player);
        ListTag list = data.m_128437_("Research", 8);
        list.add(StringTag.m_129297_(research.getId()));
        data.m_128365_("Research", list);
    }
}
