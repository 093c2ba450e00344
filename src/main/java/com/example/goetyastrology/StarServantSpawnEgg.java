/*
 * Spawn egg whose use on a block, on the server side, builds the servant from its own type
 * supplier and places it against the clicked face. It then either marks the servant wild or binds
 * it to the user, finalizes its spawn and adds it to the level. Because this overrides the egg's
 * usual spawning, ownership is settled before the entity joins the world.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.example.goetyastrology.celestial.WildServants;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraftforge.common.ForgeSpawnEggItem;

/**
 * Spawn egg of a star servant. The normal egg hatches a servant bound to the player who uses
 * it; the wild egg hatches one made wild as a natural spawn would be.
 */
public class StarServantSpawnEgg extends ForgeSpawnEggItem {
    /**
     * A second copy of the parent's type, typed as Owned, so the created servant can take
     * setTrueOwner directly.
     */
    private final Supplier<? extends EntityType<? extends Owned>> type;
    private final boolean wild;

    public StarServantSpawnEgg(Supplier<? extends EntityType<? extends Owned>> type, boolean wild,
                               int backgroundColor, int highlightColor, Item.Properties properties) {
        super(type, backgroundColor, highlightColor, properties);
        this.type = type;
        this.wild = wild;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // On the client nothing spawns; SUCCESS there only plays the swing while the server does
        // the work.
        if (!(context.m_43725_() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        Owned servant = this.type.get().m_20615_(level);
        if (servant == null) {
            return InteractionResult.FAIL;
        }
        // The servant appears in the block beside the clicked face. For example, clicking the top
        // of a block at y 64 puts it at y 65, centred on x and z, with a random yaw.
        BlockPos at = context.m_8083_().m_121945_(context.m_43719_());
        servant.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360.0F, 0.0F);
        Player player = context.m_43723_();
        // A wild egg ignores the user; a normal egg whose context has no player leaves the servant
        // unowned.
        if (this.wild) {
            WildServants.markWild(servant);
        } else if (player != null) {
            servant.setTrueOwner(player);
        }
        servant.m_6518_(level, level.m_6436_(at), MobSpawnType.SPAWN_EGG, null, null);
        level.m_7967_(servant);
        // One egg is spent only after the servant has been added.
        context.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
