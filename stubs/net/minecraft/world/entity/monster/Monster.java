// Stand-in for Minecraft's Monster (not the real game): a hostile mob that spawns only where it is dark.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) { super(type, level); this.f_21364_ = 5; }

    public static AttributeSupplier.Builder m_33035_() { return Mob.m_21552_().m_22266_(Attributes.f_22281_); }

    /** 0.5 minus the light curve of the raw brightness (sky light lowered by sky darkening): negative when bright. */
    @Override
    public float m_21692_(BlockPos pos, LevelAccessor level) {
        if (!(level instanceof Level l)) return 0.0f;
        float f = l.m_46803_(pos) / 15.0f;
        return 0.5f - f / (4.0f - 3.0f * f);
    }

    public static boolean m_219009_(ServerLevelAccessor level, BlockPos pos, RandomSource random) {
        Level l = level.m_6018_();
        return l.m_46803_(pos) <= random.m_188503_(8);
    }

    public static boolean m_219013_(EntityType<? extends Monster> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        Level l = level.m_6018_();
        return l.m_46791_() != Difficulty.PEACEFUL && m_219009_(level, pos, random) && !l.m_8055_(pos.m_7495_()).m_60795_();
    }
}
