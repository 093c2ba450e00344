// Stand-in for Minecraft's SpawnEggItem (not the real game): used on a block, spawns its mob type there.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class SpawnEggItem extends Item {
    @Nullable
    private final EntityType<? extends Mob> defaultType;

    public SpawnEggItem(@Nullable EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = defaultType;
    }

    /** The type to spawn; subclasses that learn it late override this. */
    public EntityType<?> m_43228_(@Nullable CompoundTag tag) {
        return this.defaultType;
    }

    /** Spawns the egg's type on the clicked face (a mob is finalized as an egg spawn) and uses up one egg. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = context.m_43722_();
        BlockPos at = context.m_8083_().relative(context.m_43719_());
        Entity entity = m_43228_(stack.m_41783_()).m_20615_(level);
        if (entity != null) {
            entity.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, level.m_213780_().m_188501_() * 360.0F, 0.0F);
            if (entity instanceof Mob mob && level instanceof net.minecraft.server.level.ServerLevel server)
                mob.m_6518_(server, server.m_6436_(at), net.minecraft.world.entity.MobSpawnType.SPAWN_EGG, null, null);
            level.m_7967_(entity);
            stack.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
