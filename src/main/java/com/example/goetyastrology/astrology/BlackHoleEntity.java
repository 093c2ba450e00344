package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.api.entities.IOwned;
import com.example.goetyastrology.AstrologyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A black hole that grows, pulls in foes, items, experience orbs and debris, hoards the items and
 * experience it swallows, and lets them back into the world as it collapses.
 *
 * All of the work happens on the server; the client only reads the synced radius.
 */
public class BlackHoleEntity extends Entity {

    /** The radius at full growth. */
    public static final float MAX_RADIUS = 6.0F;
    /** A new hole merges into an older one within this range. */
    public static final double MERGE_RANGE = 12.0;

    /**
     * Ticks taken to grow from nothing to MAX_RADIUS.
     */
    private static final int EMERGE_TICKS = 10;
    /**
     * Ticks after the lifetime over which the radius falls to zero; the hole is removed on the
     * tick after that.
     */
    private static final int COLLAPSE_TICKS = 14;

    /** Reach beyond the radius over which loose entities are pulled. */
    private static final double PULL_MARGIN = 15.0;
    /**
     * Added to a loose entity's velocity each tick, whatever its distance.
     */
    private static final double PULL_STRENGTH = 1.4;
    /**
     * The speed a loose entity is held to once it is within half a block of the core.
     */
    private static final double CAPTURE_SPEED = 0.05;

    /** Reach beyond the radius over which creatures are hauled toward the core. */
    private static final double HAUL_MARGIN = 25.0;
    /**
     * The inward speed given to a hauled creature each tick.
     */
    private static final double HAUL_SPEED = 2.4;
    /**
     * The share of a hauled creature's old velocity it keeps each tick.
     */
    private static final double HAUL_DAMPING = 0.1;
    /**
     * Closer than this, a creature is stopped dead rather than hauled, so it is not flung back and
     * forth across the core.
     */
    private static final double PINNED_DISTANCE = 0.6;

    /**
     * Creatures within the radius plus this are hurt: 8 blocks at full size.
     */
    private static final double HURT_MARGIN = 2.0;
    /**
     * Damage lands every second tick.
     */
    private static final int HURT_INTERVAL = 2;

    /** Damage dealt by each damage type, before the configured per-hit cap. */
    private static final float HURT_PER_TYPE = 3.0F;
    /** The most item stacks one hole will hold. */
    private static final int MAX_HOARD = 512;
    /** The damage sources used this tick; built lazily by grind(). */
    private List<DamageSource> barrage;
    private static final double DISC_TILT = 0.35;

    private static final EntityDataAccessor<Float> DATA_RADIUS =
            SynchedEntityData.m_135353_(BlackHoleEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Eight seconds unless setLifetime changes it.
     */
    private int lifetime = 20 * 8;
    private UUID ownerUUID;
    private LivingEntity cachedOwner;
    private final List<ItemStack> hoard = new ArrayList<>();
    private int hoardedXp;

    public BlackHoleEntity(EntityType<? extends BlackHoleEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public BlackHoleEntity setLifetime(int ticks) {
        this.lifetime = ticks;
        return this;
    }

    /** True while the hole is eating rather than dissolving. */
    public boolean isHolding() {
        // Inclusive: the tick equal to the lifetime still holds, and collapse starts one tick
        // later.
        return this.f_19797_ <= this.lifetime;
    }

    /**
     * Merge into the oldest still-holding neighbour in range, handing over this hole's lifetime,
     * items and experience, then discard this hole.
     */
    private boolean absorbedByNeighbour() {
        // Only strictly older holes qualify. Two holes of the same age never merge, and a merge
        // never runs both ways.
        List<BlackHoleEntity> neighbours = this.m_9236_().m_6443_(BlackHoleEntity.class,
                this.m_20191_().m_82400_(MERGE_RANGE),
                other -> other != this && other.isHolding() && other.f_19797_ > this.f_19797_);

        BlackHoleEntity host = null;
        for (BlackHoleEntity candidate : neighbours) {
            // The oldest candidate wins, so a cluster funnels into one hole.
            if (host == null || candidate.f_19797_ > host.f_19797_) {
                host = candidate;
            }
        }
        if (host == null) {
            return false;
        }

        // Example: a host aged 60 with lifetime 160 that takes in a lifetime of 160 now holds
        // until tick 220.
        host.extendLifetime(this.lifetime);
        host.hoard.addAll(this.hoard);
        host.hoardedXp += this.hoardedXp;

        // Emptied before discarding, so the removal hook has nothing left to drop a second time.
        this.hoard.clear();
        this.hoardedXp = 0;
        this.m_146870_();
        return true;
    }

    /** Keep this hole eating a little longer, counted from now. */
    public void extendLifetime(int ticks) {
        // Never shortens: a lifetime already past age plus ticks stays as it is.
        this.lifetime = Math.max(this.lifetime, this.f_19797_ + ticks);
    }

    public BlackHoleEntity setOwner(LivingEntity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner.m_20148_();
        return this;
    }

    /** The current horizon radius, grown or dissolved. */
    public float radius() {
        return this.f_19804_.m_135370_(DATA_RADIUS);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_RADIUS, 0.0F);
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Clients only read DATA_RADIUS, which the server writes below.
        if (this.m_9236_().f_46443_) {
            return;
        }

        int age = this.f_19797_;

        // Items and orbs taken during collapse arrive after the release at lifetime + 1, so they
        // are dropped here before removal.
        if (age > this.lifetime + COLLAPSE_TICKS) {
            this.releaseHoard();
            this.m_146870_();
            return;
        }

        float radius = radiusFor(age);
        // Written every tick so clients follow both the growth and the collapse.
        this.f_19804_.m_135381_(DATA_RADIUS, radius);

        /*
         * On its first tick a hole merges into an older neighbour if one is in range.
         */
        if (age == 1) {
            // A merged hole is already discarded; returning skips the sound and the swallowing.
            if (this.absorbedByNeighbour()) {
                return;
            }
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11860_, SoundSource.HOSTILE, 1.6F, 0.6F);
        } else if (age == this.lifetime + 1) {
            /*
             * Collapse begins: the hoard is released here.
             */
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11852_, SoundSource.HOSTILE, 1.4F, 0.5F);
            // The hole keeps swallowing while it shrinks; anything caught from now on waits for
            // the final release.
            this.releaseHoard();
        }

        // The radius is zero only at age 0 and at the end of collapse.
        if (radius > 0.0F) {
            this.swallow(radius);
        }
    }

    /** Ease-out growth on the way in, then hold, then fall away at the end. */
    private float radiusFor(int age) {
        // Example: at age 5, t is 0.5, the ease gives 0.875, and the radius is 5.25.
        if (age <= EMERGE_TICKS) {
            float t = (float) age / EMERGE_TICKS;
            float eased = 1.0F - (1.0F - t) * (1.0F - t) * (1.0F - t);
            return MAX_RADIUS * eased;
        }
        if (age <= this.lifetime) {
            return MAX_RADIUS;
        }
        // Example: seven ticks into collapse, t is 0.5 and the radius is 6 × 0.75 = 4.5; at
        // fourteen ticks it is 0.
        float t = (float) (age - this.lifetime) / COLLAPSE_TICKS;
        return MAX_RADIUS * Math.max(0.0F, 1.0F - t * t);
    }

    /**
     * Everything caught in the well.
     *
     * Foes are hauled to the centre and hurt there. Loose things drift to it and vanish as
     * they cross the horizon.
     */
    private void swallow(float radius) {
        LivingEntity owner = this.owner();
        double haulRange = radius + HAUL_MARGIN;
        double captureRange = radius + PULL_MARGIN;
        // Sized to the wider reach. At full size, creatures are hauled from 31 blocks and loose
        // things are pulled from 21.
        AABB box = this.m_20191_().m_82400_(Math.max(haulRange, captureRange));

        /*
         * One query for both passes.
         */
        List<Entity> caught = this.m_9236_().m_6249_(this, box, Entity::m_6084_);

        /*
         * Cleared every tick, so the damage list is rebuilt on the next grind.
         */
        this.barrage = null;

        if (caught.isEmpty()) {
            return;
        }

        // Shared by every victim this tick, so all of them are hurt on the same even ticks.
        boolean tearing = this.f_19797_ % HURT_INTERVAL == 0;

        for (Entity entity : caught) {
            if (entity instanceof LivingEntity victim) {
                if (!isVictim(owner, victim)) {
                    continue;
                }

                // Measured to the victim's mid-height, so tall creatures are drawn in by their
                // middle, not their feet.
                Vec3 toCore = this.m_20182_().m_82546_(victim.m_20182_().m_82520_(0.0, victim.m_20206_() * 0.5, 0.0));
                double distance = toCore.m_82553_();

                if (distance > haulRange) {
                    continue;
                }

                /*
                 * Damage before movement.
                 */
                if (tearing && distance <= radius + HURT_MARGIN) {
                    // Uses the distance from before this tick's haul.
                    this.grind(victim, owner);
                }

                // A victim killed by the hits is not moved.
                if (victim.m_6084_()) {
                    this.haul(victim, toCore, distance);
                }
                // Living entities never reach the loose pass, so players and spared creatures are
                // neither pulled nor discarded.
                continue;
            }

            /*
             * Loose things get the capture range.
             */
            this.swallowLoose(entity, radius, captureRange);
        }
    }

    private void swallowLoose(Entity entity, float radius, double captureRange) {
        // Loose things are measured from their feet.
        Vec3 toCore = this.m_20182_().m_82546_(entity.m_20182_());
        double distance = toCore.m_82553_();

        if (distance > captureRange) {
            return;
        }

        if (entity instanceof ItemEntity item) {
            /*
             * Everything within reach is pulled; only what crosses the horizon is hoarded.
             */
            this.pull(item, toCore, distance);
            // When the hoard is full, an item at the core is still pulled but stays in the world.
            if (distance <= radius) {
                this.hoardItem(item);
            }
            return;
        }

        if (entity instanceof ExperienceOrb orb) {
            this.pull(orb, toCore, distance);
            if (distance <= radius) {
                // The orb's whole value, once for each orb merged into it, is kept and paid back on
                // release.
                this.hoardedXp += orb.m_20801_() * orb.f_147072_;
                orb.m_146870_();
            }
            return;
        }

        /*
         * Everything else that reaches the horizon is debris and is discarded.
         */
        if (!this.isDebris(entity)) {
            return;
        }

        this.pull(entity, toCore, distance);

        if (distance <= radius) {
            entity.m_146870_();
        }
    }

    /**
     * Loose entities the hole may destroy: not other holes or hanging entities, not projectiles
     * shot by players, nothing carrying passengers and nothing invulnerable.
     */
    private boolean isDebris(Entity entity) {
        if (entity instanceof BlackHoleEntity || entity instanceof HangingEntity) {
            return false;
        }

        if (entity instanceof Projectile projectile) {
            // A projectile is decided here, so the rider and invulnerability checks never apply to
            // it. One with no owner counts as debris.
            return !(projectile.m_19749_() instanceof Player);
        }

        /*
         * A mount with riders is spared.
         */
        if (!entity.m_20197_().isEmpty()) {
            return false;
        }

        return !entity.m_20147_();
    }

    /**
     * Take an item up, up to the cap.
     *
     * Once the hoard is full, further items are left in the world.
     */
    private void hoardItem(ItemEntity entity) {
        // Checked before discarding, so an item over the cap stays in the world.
        if (this.hoard.size() >= MAX_HOARD) {
            return;
        }

        ItemStack stack = entity.m_32055_();
        // An empty stack is not stored, but its entity is still removed.
        if (!stack.m_41619_()) {
            this.hoard.add(stack.m_41777_());
        }
        entity.m_146870_();
    }

    /** Drop the hoarded items and experience back into the world at the hole. */
    private void releaseHoard() {
        // Reached from the removal hook as well as from tick, so the side check is made here too.
        if (this.m_9236_().f_46443_) {
            return;
        }

        for (ItemStack stack : this.hoard) {
            if (stack.m_41619_()) {
                continue;
            }
            ItemEntity entity = new ItemEntity(this.m_9236_(),
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), stack);
            // Each drop gets a small scatter: up to 0.15 sideways in each direction and 0.1 to 0.4
            // upward.
            entity.m_20334_((this.f_19796_.m_188500_() - 0.5) * 0.3,
                    0.1 + this.f_19796_.m_188500_() * 0.3,
                    (this.f_19796_.m_188500_() - 0.5) * 0.3);
            entity.m_32010_(20);
            this.m_9236_().m_7967_(entity);
        }
        // Cleared so a later call, including the one from the removal hook, drops nothing twice.
        this.hoard.clear();

        // Always a ServerLevel after the check above; the whole total comes back at the hole's
        // position.
        if (this.hoardedXp > 0 && this.m_9236_() instanceof ServerLevel server) {
            ExperienceOrb.m_147082_(server, this.m_20182_(), this.hoardedXp);
            this.hoardedXp = 0;
        }
    }

    /**
     * Return what was held whenever the hole is removed for good rather than unloaded.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // An unload keeps the hoard, which m_7380_ saves with the hole.
        if (reason.m_146965_()) {
            this.releaseHoard();
        }
        super.m_142687_(reason);
    }

    /** Draw a loose entity toward the core. */
    private void pull(Entity victim, Vec3 toCore, double distance) {
        // Near the core the velocity is clamped to CAPTURE_SPEED in its current direction rather
        // than accelerated, so the entity settles instead of overshooting.
        if (distance < 0.5) {
            victim.m_20256_(victim.m_20184_().m_82541_().m_82490_(CAPTURE_SPEED));
            victim.f_19812_ = true;
            return;
        }
        // toCore has length distance, so this is a unit direction times 1.4 at any range.
        Vec3 accel = toCore.m_82490_(PULL_STRENGTH / distance);
        victim.m_20256_(victim.m_20184_().m_82549_(accel));
        victim.f_19812_ = true;
    }

    /**
     * Drag a creature down to the core and hold it there, damping its old velocity so it does not
     * orbit.
     */
    private void haul(LivingEntity victim, Vec3 toCore, double distance) {
        if (distance < PINNED_DISTANCE) {
            victim.m_20256_(Vec3.f_82478_);
        } else {
            // Example: a creature moving 1 sideways keeps 0.1 of that and gains 2.4 toward the
            // core.
            Vec3 accel = toCore.m_82490_(HAUL_SPEED / distance);
            victim.m_20256_(victim.m_20184_().m_82490_(HAUL_DAMPING).m_82549_(accel));
        }
        victim.f_19812_ = true;
        victim.f_19864_ = true;
        /*
         * Reset the fall distance so the haul does not build up fall damage.
         */
        victim.f_19789_ = 0.0F;
    }

    private boolean isVictim(LivingEntity owner, LivingEntity candidate) {
        // The owner is never a victim, even if the foe check below would call it one.
        if (!candidate.m_6084_() || candidate.m_5833_() || candidate == owner) {
            return false;
        }
        if (candidate instanceof Player) {
            /* Players are never hurt. */
            return false;
        }
        // With an owner present, AstrologyTargets alone decides who is a foe.
        if (owner != null) {
            return AstrologyTargets.isFoe(owner, candidate);
        }
        /* Without an owner to ask: monsters only. */
        return candidate instanceof Enemy;
    }

    /** One hit from each usable damage type. */
    private void grind(LivingEntity victim, LivingEntity owner) {
        /*
         * Built once per tick, then reused for every victim, credited to the owning player when
         * there is one.
         */
        if (this.barrage == null) {
            // The culprit falls back to the hole and the agent to the owner, which may be null.
            Player credited = this.creditedPlayer(owner);
            Entity culprit = credited != null ? credited : this;
            LivingEntity agent = credited != null ? credited : owner;
            // Rebuilt on the first grind of each tick because swallow() clears it, so config and
            // owner changes apply from the next tick.
            this.barrage = grindable(ModDamageTypes.everyType(this.m_9236_(), culprit, agent));
        }
        List<DamageSource> barrage = this.barrage;
        if (barrage.isEmpty()) {
            return;
        }

        // Example: a cap of 2 lowers every hit from 3 to 2; a cap of 0 or less leaves it at 3.
        float per = HURT_PER_TYPE;
        double perHitCap = AstrologyConfig.blackHolePerHitCap();
        if (perHitCap > 0 && per > perHitCap) {
            per = (float) perHitCap;
        }

        boolean first = true;
        for (DamageSource source : barrage) {
            // A hit may kill; the rest of the barrage is then skipped.
            if (!victim.m_6084_()) {
                return;
            }
            if (victim.m_6673_(source)) {
                continue;
            }
            // Only the first hit that lands passes false; sources the victim ignores do not count
            // toward that.
            IframeBreaker.hurtThrough(victim, source, per, !first);
            first = false;
        }
    }

    /**
     * The sources the hole is allowed to grind with: those without the
     * {@code DamageTypeTags.f_268738_} tag whose damage type comes from a namespace allowed
     * in the config.
     */
    private static List<DamageSource> grindable(List<DamageSource> all) {
        Set<String> allowed = AstrologyConfig.blackHoleNamespaces();
        List<DamageSource> usable = new ArrayList<>(all.size());
        for (DamageSource source : all) {
            // Sources carrying this tag are never used.
            if (source.m_269533_(DamageTypeTags.f_268738_)) {
                continue;
            }
            ResourceKey<DamageType> key = source.m_269150_().m_203543_().orElse(null);
            // A type with no registry key cannot be checked against the namespace list, so it is
            // left out.
            if (key == null) {
                continue;
            }
            // Compared by namespace only, such as minecraft. An empty config set leaves no usable
            // source, and grind then does nothing.
            if (!allowed.contains(key.m_135782_().m_135827_())) {
                continue;
            }
            usable.add(source);
        }
        return usable;
    }

    private Player creditedPlayer(LivingEntity owner) {
        if (owner instanceof Player player) {
            return player;
        }
        // A summon whose true owner is a player credits that player.
        if (owner instanceof IOwned iOwned && iOwned.getTrueOwner() instanceof Player player) {
            return player;
        }
        return null;
    }

    private LivingEntity owner() {
        // The cache is used only while its entity is alive; otherwise the UUID is looked up again
        // in this level.
        if (this.cachedOwner != null && this.cachedOwner.m_6084_()) {
            return this.cachedOwner;
        }
        if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel
                && serverLevel.m_8791_(this.ownerUUID) instanceof LivingEntity living) {
            this.cachedOwner = living;
            return living;
        }
        return null;
    }

    /* ---- accretion geometry, derived from the id so all clients agree without syncing rotation ---- */

    /** A unit axis in the disc plane, east/west basis rotated by the id. */
    public Vec3 discAxisA() {
        double yaw = this.discYaw();
        return new Vec3(Math.cos(yaw), 0.0, -Math.sin(yaw));
    }

    /** A unit axis in the disc plane, north/south basis rotated by the id and tilted. */
    public Vec3 discAxisB() {
        double yaw = this.discYaw();
        // A and B stay unit length and perpendicular for any yaw: their dot product cancels, and
        // the squares of B's parts sum to one.
        double tilt = Math.cos(DISC_TILT);
        return new Vec3(Math.sin(yaw) * tilt, Math.sin(DISC_TILT), Math.cos(yaw) * tilt);
    }

    /** The disc's face normal, for anything set on top of the plane. */
    public Vec3 discNormal() {
        // Normalised so rounding in the cross product does not leave it short of unit length.
        return discAxisA().m_82537_(discAxisB()).m_82541_();
    }

    /** Even ids turn one way, odd the other. */
    public float spin() {
        return (this.m_19879_() & 1) == 0 ? 1.0F : -1.0F;
    }

    private double discYaw() {
        // Example: id 10 gives 370 % 360 = 10 degrees, then converted to radians. Consecutive ids
        // differ by 37 degrees.
        return ((this.m_19879_() * 37) % 360) * 0.017453292F;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.lifetime = tag.m_128451_("Lifetime");
        // The age is kept too, so a reloaded hole goes on from where it was.
        this.f_19797_ = tag.m_128451_("Age");
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }

        // Cleared first so reading into a live hole does not add to what it already holds.
        this.hoard.clear();
        ListTag items = tag.m_128437_("Hoard", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = ItemStack.m_41712_(items.m_128728_(i));
            if (!stack.m_41619_()) {
                this.hoard.add(stack);
            }
        }
        this.hoardedXp = tag.m_128451_("HoardedXp");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Lifetime", this.lifetime);
        tag.m_128405_("Age", this.f_19797_);
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }

        // An empty hoard and zero experience are not written at all, and they read back as empty.
        if (!this.hoard.isEmpty()) {
            ListTag items = new ListTag();
            for (ItemStack stack : this.hoard) {
                items.add(stack.m_41739_(new CompoundTag()));
            }
            tag.m_128365_("Hoard", items);
        }
        if (this.hoardedXp > 0) {
            tag.m_128405_("HoardedXp", this.hoardedXp);
        }
    }
}
