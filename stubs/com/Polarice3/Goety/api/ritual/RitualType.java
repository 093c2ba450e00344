// Stand-in for Goety's RitualType (not the real mod): built-in ritual kinds plus the table of all ritual types by id.
package com.Polarice3.Goety.api.ritual;

import com.Polarice3.Goety.common.blocks.entities.RitualBlockEntity;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public enum RitualType implements IRitualType {
    /** Under open sky, at or above sea level. */
    SKY {
        @Override
        public boolean getRequirement(RitualBlockEntity tileEntity, Player player, BlockPos pos, Level level) {
            return check(player, level.m_45527_(pos.m_7494_()) && pos.m_123342_() >= 63, "info.goety.ritual.structure.sky");
        }
    },
    /** Earth magic: only in a natural dimension. */
    GEOTURGY {
        @Override
        public boolean getRequirement(RitualBlockEntity tileEntity, Player player, BlockPos pos, Level level) {
            return check(player, level.m_6042_().f_223549_(), "info.goety.ritual.structure.geoturgy");
        }
    };

    private static final Map<String, IRitualType> TYPES = new ConcurrentHashMap<>();

    static {
        for (RitualType type : values()) register("goety:" + type.getName(), type);
    }

    @Override
    public String getName() {
        return name().toLowerCase();
    }

    @Override
    public ItemStack getJeiIcon() {
        return ItemStack.f_41583_;
    }

    private static boolean check(Player player, boolean ok, String key) {
        if (!ok && player != null) player.m_5661_(Component.m_237115_(key), true);
        return ok;
    }

    /** Adds a ritual type under an id such as "modid:name"; recipes name it in "ritual_type". */
    public static void register(String id, IRitualType type) {
        TYPES.put(id, type);
    }

    /** The type for a recipe's id: exact "ns:name", or a bare name matched against getName(). */
    @Nullable
    public static IRitualType byId(String id) {
        IRitualType type = TYPES.get(id);
        if (type != null) return type;
        String bare = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
        for (IRitualType t : TYPES.values()) if (bare.equals(t.getName())) return t;
        return null;
    }
}
