// Stand-in for Goety's Owned (not the real mod): a mob with a synced owner UUID, hostile and natural flags, that fights its owner's foes.
package com.Polarice3.Goety.common.entities.neutral;

import com.Polarice3.Goety.api.entities.IOwned;
import java.util.EnumSet;
import java.util.Optional;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Owned extends PathfinderMob implements IOwned {
    private static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.m_135353_(Owned.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Boolean> HOSTILE = SynchedEntityData.m_135353_(Owned.class, EntityDataSerializers.f_135035_);
    private boolean natural;

    public Owned(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(OWNER, Optional.empty());
        this.f_19804_.m_135372_(HOSTILE, false);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21346_.m_25352_(1, new OwnerTargetGoal(this));
    }

    @Nullable
    public UUID getOwnerId() {
        return this.f_19804_.m_135370_(OWNER).orElse(null);
    }

    /** The owner's UUID as the client also sees it. */
    @Nullable
    public UUID m_21805_() {
        return getOwnerId();
    }

    public void setOwnerId(@Nullable UUID id) {
        this.f_19804_.m_135381_(OWNER, Optional.ofNullable(id));
    }

    public void setTrueOwner(@Nullable LivingEntity owner) {
        setOwnerId(owner == null ? null : owner.m_20148_());
    }

    @Nullable
    public LivingEntity getTrueOwner() {
        UUID id = getOwnerId();
        if (id == null) return null;
        Player player = this.m_9236_().m_46003_(id);
        if (player != null) return player;
        return this.m_9236_() instanceof ServerLevel server && server.m_8791_(id) instanceof LivingEntity living ? living : null;
    }

    public boolean isHostile() {
        return this.f_19804_.m_135370_(HOSTILE);
    }

    public void setHostile(boolean hostile) {
        this.f_19804_.m_135381_(HOSTILE, hostile);
    }

    public boolean isNatural() {
        return natural;
    }

    public void setNatural(boolean natural) {
        this.natural = natural;
    }

    /** Allies: the owner, and anything sharing the owner (or owned by this). */
    @Override
    public boolean m_7307_(Entity other) {
        LivingEntity owner = getTrueOwner();
        if (owner != null && (other == owner || other instanceof IOwned o && owner.equals(o.getTrueOwner()))) return true;
        if (other instanceof IOwned o && o.getTrueOwner() == this) return true;
        return super.m_7307_(other);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (getOwnerId() != null) tag.m_128362_("Owner", getOwnerId());
        tag.m_128379_("Hostile", isHostile());
        tag.m_128379_("Natural", natural);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setOwnerId(tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null);
        setHostile(tag.m_128471_("Hostile"));
        natural = tag.m_128471_("Natural");
    }

    /** A hostile servant hunts the nearest player; a servant with an owner takes on what attacks or is attacked by the owner. */
    static class OwnerTargetGoal extends Goal {
        private final Owned mob;

        OwnerTargetGoal(Owned mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity current = mob.m_5448_();
            if (current != null && current.m_6084_()) return false;
            LivingEntity next = pick();
            if (next == null) return false;
            mob.m_6710_(next);
            return true;
        }

        @Override
        public boolean m_8045_() {
            return false;
        }

        @Nullable
        private LivingEntity pick() {
            if (mob.isHostile()) {
                Player player = mob.m_9236_().m_45930_(mob, 16.0D);
                return player != null && !player.m_5833_() && !player.m_150110_().f_35934_ ? player : null;
            }
            LivingEntity owner = mob.getTrueOwner();
            if (owner == null) return null;
            LivingEntity foe = owner.m_21188_();
            if (foe == null || !foe.m_6084_() || mob.m_7307_(foe)) foe = owner.m_21214_();
            return foe != null && foe.m_6084_() && foe != mob && !mob.m_7307_(foe) ? foe : null;
        }
    }
}
