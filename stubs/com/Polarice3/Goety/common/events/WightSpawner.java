// Stand-in for Goety's WightSpawner (not the real mod): raises an unowned wight on the ground near a player.
package com.Polarice3.Goety.common.events;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.hostile.Wight;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;

public class WightSpawner {
    /** Spawns a wight 8 to 15 blocks from the player, its health raised by power (percent); false when it could not be placed. */
    public static boolean summonWight(ServerLevel level, Player player, int power) {
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            int distance = 8 + level.f_46441_.m_188503_(8);
            BlockPos column = player.m_20183_().m_7918_((int) (Math.cos(angle) * distance), 0, (int) (Math.sin(angle) * distance));
            BlockPos pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
            Wight wight = ModEntityType.WIGHT.get().m_20615_(level);
            if (wight == null) return false;
            wight.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
            if (!level.m_45772_(wight.m_20191_())) {
                wight.m_146870_();
                continue;
            }
            wight.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
            AttributeInstance health = wight.m_21051_(Attributes.f_22276_);
            if (health != null && power > 0) {
                health.m_22118_(new AttributeModifier(UUID.randomUUID(), "Wight power", power / 100.0D, AttributeModifier.Operation.MULTIPLY_BASE));
            }
            wight.m_21153_(wight.m_21233_());
            level.m_7967_(wight);
            return true;
        }
        return false;
    }
}
