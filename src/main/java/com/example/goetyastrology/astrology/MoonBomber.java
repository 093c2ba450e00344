package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ai.GoToTargetGoal;
import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.SpellExplosion;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.ModMobType;

import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * A summoned moon bomb. It follows its target until it comes within {@link #TRIGGER_DISTANCE}, charges
 * for {@link #CHARGE_DURATION} ticks, then explodes. {@link #power} scales radius and damage;
 * {@link #lingering} leaves an area cloud carrying the debuff, otherwise the blast applies it directly.
 */
public class MoonBomber extends Summoned {

    // Blast shape: radius and damage grow by RADIUS/DAMAGE_PER_POWER per power level.
    private static final float BASE_RADIUS = 3.0F;
    /**
     * Worked example: power 2 gives a 5-block radius and 24 damage, and power 0 gives 3 and 20.
     */
    private static final float BASE_DAMAGE = 20.0F;
    private static final float RADIUS_PER_POWER = 1.0F;
    private static final float DAMAGE_PER_POWER = 2.0F;

    // How close the target must be to start charging, and how many ticks the charge takes.
    private static final double TRIGGER_DISTANCE = 2.0;
    /**
     * The target must stay in range for 20 consecutive ticks, because any tick out of range resets
     * the count.
     */
    private static final int CHARGE_DURATION = 20;

    // Ticks of Lunatical, Weakness and Slowness left on foes.
    private static final int DEBUFF_DURATION = 400;

    // How long the area cloud persists when lingering.
    private static final int LINGER_DURATION = 60;

    // Extra movement speed while the owner wears a Star Robe. Keyed so add/remove stay paired.
    private static final UUID ROBE_SPEED_UUID = UUID.fromString("6f1d9c2a-7b3e-4d51-9a0c-2e8f4b1d7c33");
    /**
     * ADDITION on movement speed lifts the base 0.22 to 0.32 while the robe is worn. This one
     * shared instance is only ever added under ROBE_SPEED_UUID.
     */
    private static final AttributeModifier ROBE_SPEED_MODIFIER = new AttributeModifier(ROBE_SPEED_UUID, "Star Robe speed",
            0.1, AttributeModifier.Operation.ADDITION);

    // Wild: an untamed bomber. Stored in NBT and synced data.
    private static final EntityDataAccessor<Boolean> WILD = SynchedEntityData.m_135353_(MoonBomber.class,
            EntityDataSerializers.f_135035_);

    // Set server-side while charging and synced so the client vents more particles.
    private static final EntityDataAccessor<Boolean> CHARGING = SynchedEntityData.m_135353_(MoonBomber.class,
            EntityDataSerializers.f_135035_);

    // Client-only smoke: crimson wisps that grow denser and faster while charging.
    private static final DustParticleOptions VENT = new DustParticleOptions(new Vector3f(0.74F, 0.09F, 0.11F), 1.4F);
    private static final DustParticleOptions VENT_PALE =
            new DustParticleOptions(new Vector3f(0.93F, 0.34F, 0.30F), 0.8F);
    /**
     * At rest only about half of client ticks spawn wisps, so idle output averages about one per
     * tick. Charging spawns six every tick.
     */
    private static final int VENT_WISPS = 2;
    private static final int VENT_WISPS_CHARGING = 6;
    private static final int VENT_BURST = 60;

    private int power;
    private boolean lingering;

    /** Ticks spent charging; resets once the target leaves range. */
    private int chargeTime;

    public MoonBomber(EntityType<? extends Owned> type, Level level) {
        super((EntityType) type, level);
        // No experience on death.
        this.f_21364_ = 0;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both synced flags need defaults registered here before they can be read or set. WILD
        // starts false, so isWild stays false until setWild(true).
        this.f_19804_.m_135372_(WILD, false);
        this.f_19804_.m_135372_(CHARGING, false);
    }

    @Override
    public MobType m_6336_() {
        return ModMobType.STAR_SERVANT;
    }

    public boolean isWild() {
        return this.f_19804_.m_135370_(WILD);
    }

    public void setWild(boolean wild) {
        // The early return keeps a repeated setWild(true), as on load, from calling setHostile and
        // setNatural again. Clearing the flag leaves hostility and natural state as they were.
        if (isWild() == wild) {
            return;
        }
        this.f_19804_.m_135381_(WILD, wild);
        if (wild) {
            setHostile(true);
            setNatural(true);
        }
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        // Movement speed 0.22 is the base that the Star Robe bonus adds to.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.22)
                .m_22268_(Attributes.f_22277_, 32.0)
                .m_22268_(Attributes.f_22281_, 0.0)
                .m_22268_(Attributes.f_22284_, 0.0);
    }

    public void setConfigurableAttributes() {
    }

    // Does not burn in sunlight.
    protected boolean isSunSensitive() {
        return false;
    }

    public boolean canSpawnArmor() {
        return false;
    }

    /** Sets the power level (0 = base blast); negative values are clamped to 0. */
    public void setPower(int power) {
        this.power = Math.max(0, power);
    }

    /** Sets whether the blast leaves a lingering cloud instead of applying the debuff directly. */
    public void setLingering(boolean lingering) {
        this.lingering = lingering;
    }

    @Override
    protected void m_8099_() {
        // The float goal takes priority 0, ahead of the goals super registers and those below,
        // since lower numbers run first.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        super.m_8099_();
        // Move toward the target so the charge in m_8107_ can start.
        this.f_21345_.m_25352_(3, new GoToTargetGoal(this, 1.0F, 1.2F));
        this.f_21345_.m_25352_(8, new Summoned.WanderGoal(this, 1.0, 10.0F));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // The client only draws particles. Charging, the robe bonus and detonation run on the
        // server, and CHARGING reaches the client through synced data.
        if (this.m_9236_().f_46443_) {
            vent();
            return;
        }
        // Keep the Star Robe speed bonus in step with whether the owner still wears the robe.
        updateRobeSpeed();
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_() && this.m_20270_(target) <= TRIGGER_DISTANCE) {
            // The sound and the CHARGING flag fire only on the first tick of a charge.
            if (this.chargeTime == 0) {
                this.m_5496_(SoundEvents.f_11837_, 1.0F, 0.5F);
                this.f_19804_.m_135381_(CHARGING, true);
            }
            this.chargeTime++;
            // chargeTime reaches 20 on the 20th consecutive tick in range. It is not saved, so a
            // reload starts the charge over.
            if (this.chargeTime >= CHARGE_DURATION) {
                detonate();
            }
        } else if (this.chargeTime > 0) {
            this.chargeTime = 0;
            this.f_19804_.m_135381_(CHARGING, false);
        }
    }

    /**
     * Client-side vent particles. At rest a few wisps appear now and then; while charging they become a
     * dense, fast column.
     */
    private void vent() {
        boolean charging = this.f_19804_.m_135370_(CHARGING);
        int wisps = charging ? VENT_WISPS_CHARGING : VENT_WISPS;
        if (!charging && f_19796_.m_188503_(2) != 0) {
            return;
        }
        for (int i = 0; i < wisps; i++) {
            // Wisps start within 90% of the body width around the center and up to 85% of its
            // height, 0.1 above the feet.
            double x = this.m_20185_() + (f_19796_.m_188500_() - 0.5) * this.m_20205_() * 0.9;
            double y = this.m_20186_() + f_19796_.m_188500_() * this.m_20206_() * 0.85 + 0.1;
            double z = this.m_20189_() + (f_19796_.m_188500_() - 0.5) * this.m_20205_() * 0.9;
            double rise = charging ? 0.14 + f_19796_.m_188500_() * 0.10 : 0.03 + f_19796_.m_188500_() * 0.05;
            double drift = (f_19796_.m_188500_() - 0.5) * (charging ? 0.06 : 0.02);
            // About one wisp in three uses the pale dust.
            this.m_9236_().m_7106_(f_19796_.m_188503_(3) == 0 ? VENT_PALE : VENT, x, y, z, drift, rise, drift);
        }
    }

    /**
     * Adds the speed modifier while the owner wears a {@link ModItems#STAR_ROBE} and removes it otherwise.
     * Added/removed by {@link #ROBE_SPEED_UUID} so there is at most one modifier.
     */
    private void updateRobeSpeed() {
        AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
        if (speed == null) {
            return;
        }
        // A non-player owner or no owner counts as unrobed, so the bonus is removed.
        boolean robed = this.getTrueOwner() instanceof Player player
                && CuriosFinder.hasCurio(player, ModItems.STAR_ROBE.get());
        // Checking by UUID before adding or removing keeps at most one copy of the modifier on the
        // attribute.
        boolean applied = speed.m_22111_(ROBE_SPEED_UUID) != null;
        if (robed && !applied) {
            speed.m_22118_(ROBE_SPEED_MODIFIER);
        } else if (!robed && applied) {
            speed.m_22120_(ROBE_SPEED_UUID);
        }
    }

    private void detonate() {
        if (this.f_20890_) {
            return; // already consumed
        }
        this.f_20890_ = true; // guard against re-entry while we discard
        ServerLevel level = (ServerLevel) this.m_9236_();
        LivingEntity owner = this.getTrueOwner();
        // Without an owner the bomber itself is the source, so damage credit and the ally check
        // fall back to it.
        Entity attributed = owner != null ? owner : this;
        float radius = BASE_RADIUS + RADIUS_PER_POWER * power;
        float damage = BASE_DAMAGE + DAMAGE_PER_POWER * power;

        // A vanilla explosion particle, then a burst of crimson and pale dust scaled to the radius.
        level.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20227_(0.5), this.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
        // Spread scales with the radius. At radius 3 the crimson dust spreads 1.05 horizontally
        // and 0.9 vertically, and the pale dust uses 30 particles spread 0.75 on each axis.
        level.m_8767_(VENT, this.m_20185_(), this.m_20227_(0.5), this.m_20189_(), VENT_BURST,
                radius * 0.35, radius * 0.3, radius * 0.35, 0.12);
        level.m_8767_(VENT_PALE, this.m_20185_(), this.m_20227_(0.5), this.m_20189_(), VENT_BURST / 2,
                radius * 0.25, radius * 0.25, radius * 0.25, 0.2);
        // Explosion at the body, credited to the owner when there is one.
        new SpellExplosion(level, attributed, level.m_269111_().m_269036_(this, attributed),
                this.m_20185_(), this.m_20227_(0.5), this.m_20189_(), radius, damage);

        // The blast damage is dealt either way. The debuff comes either from the cloud or
        // directly, never both.
        if (lingering) {
            spawnLingeringCloud(level, owner, radius);
        } else {
            // Apply the debuff directly to non-allied entities caught in the blast.
            for (Entity entity : SpellExplosion.explosionRangeEntities(level, attributed, this.m_20185_(), this.m_20227_(0.5), this.m_20189_(), radius)) {
                // The owner and the bomber are skipped outright, on top of the ally check against
                // the source.
                if (entity instanceof LivingEntity living && living != owner && living != this
                        && !MobUtil.areAllies(attributed, living)) {
                    living.m_7292_(new MobEffectInstance(ModEffects.LUNATICAL.get(), DEBUFF_DURATION, 0));
                    living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, DEBUFF_DURATION, 0));
                    living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, DEBUFF_DURATION, 0));
                }
            }
        }

        // Pitch is 0.7 times a random value between 0.8 and 1.2, so it lands between 0.56 and
        // 0.84.
        this.m_5496_(SoundEvents.f_11913_, 4.0F, (1.0F + (this.m_9236_().f_46441_.m_188501_() - this.m_9236_().f_46441_.m_188501_()) * 0.2F) * 0.7F);
        // Remove the entity without a death.
        this.m_146870_();
    }

    /** Leaves a stationary area cloud that applies the debuff to entities standing in it. */
    private void spawnLingeringCloud(ServerLevel level, LivingEntity owner, float radius) {
        AreaEffectCloud cloud = new AreaEffectCloud(level, this.m_20185_(), this.m_20227_(0.0), this.m_20189_());
        if (owner != null) {
            // With no owner the cloud has none either.
            cloud.m_19718_(owner);
        }
        cloud.m_19712_(radius);
        cloud.m_19734_(LINGER_DURATION);
        cloud.m_19740_(10);
        cloud.m_19732_(0.0F);
        // Worked example: radius 3 shrinks by 0.05 per tick and reaches 0 at the end of the
        // 60-tick duration.
        cloud.m_19738_(-radius / LINGER_DURATION); // shrink to nothing as it expires
        cloud.m_19724_(VENT);
        // The cloud carries the same three effects as the direct blast.
        cloud.m_19716_(new MobEffectInstance(ModEffects.LUNATICAL.get(), DEBUFF_DURATION, 0));
        cloud.m_19716_(new MobEffectInstance(MobEffects.f_19613_, DEBUFF_DURATION, 0));
        cloud.m_19716_(new MobEffectInstance(MobEffects.f_19597_, DEBUFF_DURATION, 0));
        level.m_7967_(cloud);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // These key names must match the ones read back in m_7378_.
        tag.m_128405_("BombPower", this.power);
        tag.m_128379_("Lingering", this.lingering);
        tag.m_128379_("Wild", this.isWild());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Missing keys read as 0 and false, so a tag without them loads as a power 0,
        // non-lingering, tame bomber.
        this.power = tag.m_128451_("BombPower");
        this.lingering = tag.m_128471_("Lingering");
        // This goes through setWild, so a wild bomber is made hostile and natural again on load.
        this.setWild(tag.m_128471_("Wild"));
    }
}
