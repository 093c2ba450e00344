package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModEffects;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The moon-slash — a crescent that travels in a straight line.
 *
 * <p>Damage goes in through the no-iframe path, and the wave keeps a
 * {@code Set} of entity ids so nothing it has already cut can be cut again.
 * Every target cut is also given Lunatical.
 *
 * <p>The wave stops at the first wall, after its maximum lifetime, or once
 * it has travelled its maximum range.
 */
public class SwordWaveEntity extends Projectile {
    private static final double MAX_RANGE = 34.0D;
    private static final int MAX_LIFE = 40;
    private static final double HALF_WIDTH = 1.15D;

    private static final int LUNATICAL_TICKS = 100;

    private float damage = 8.0F;
    private Vec3 origin;
    private final Set<Integer> cut = new HashSet<>();

    public SwordWaveEntity(EntityType<? extends SwordWaveEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public SwordWaveEntity setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    protected void m_8097_() {
    }

    public boolean m_20068_() {
        return true;
    }

    /**
     * The check takes the squared distance, so the wave renders within 64 blocks.
     */
    public boolean m_6783_(double distance) {
        return distance < 64.0D * 64.0D;
    }

    @Override
    public boolean m_6087_() {
        // The wave itself is never picked as a target.
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Only damage is saved. The origin and the cut set start fresh after loading.
        compound.m_128350_("Damage", this.damage);
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // A missing key keeps the current damage, which defaults to 8.
        if (compound.m_128441_("Damage")) {
            this.damage = compound.m_128457_("Damage");
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The origin is taken on the first tick, and the range limit is measured from it.
        if (this.origin == null) {
            this.origin = this.m_20182_();
        }

        Vec3 start = this.m_20182_();
        // Each tick the wave moves by its full velocity. Nothing here slows it down.
        Vec3 end = start.m_82549_(this.m_20184_());

        // The crescent stops at walls.
        HitResult wall = this.m_9236_().m_45547_(new ClipContext(start, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // Any block hit stops the wave, and it moves only as far as the hit point.
        boolean stopped = wall.m_6662_() != HitResult.Type.MISS;
        if (stopped) {
            end = wall.m_82450_();
        }

        // Damage and effects are applied only on the server. The client just moves the wave.
        if (!this.m_9236_().f_46443_) {
            sweep(start, end);
        }

        this.m_6034_(end.f_82479_, end.f_82480_, end.f_82481_);

        // The wave is removed after 40 ticks, or once it is more than 34 blocks from the origin
        // (compared squared: 1156).
        if (stopped || this.f_19797_ > MAX_LIFE
                || (this.origin != null && end.m_82557_(this.origin) > MAX_RANGE * MAX_RANGE)) {
            spend();
        }
    }

    /**
     * The cut: damage in, debuff on, and this target will not be cut twice.
     */
    private void sweep(Vec3 start, Vec3 end) {
        Entity owner = this.m_19749_();
        // The lane covers this tick's path, widened by 1.15 horizontally and by 0.69 vertically.
        AABB lane = new AABB(start, end).m_82377_(HALF_WIDTH, HALF_WIDTH * 0.6D, HALF_WIDTH);
        for (Entity entity : this.m_9236_().m_45933_(this, lane)) {
            if (!(entity instanceof LivingEntity target) || entity == owner) {
                continue;
            }
            // The id is recorded before the foe check, so a skipped non-foe is also never
            // considered again by this wave.
            if (!entity.m_6087_() || !this.cut.add(entity.m_19879_())) {
                continue;
            }
            if (owner instanceof LivingEntity caster && !AstrologyTargets.isFoe(caster, entity)) {
                continue;
            }
            IframeBreaker.hurtThrough(target,
                    ModDamageTypes.swordWave(this.m_9236_(), this, owner != null ? owner : this),
                    this.damage, false);
            target.m_7292_(new MobEffectInstance(ModEffects.LUNATICAL.get(),
                    LUNATICAL_TICKS, 0, false, false));
        }
    }

    private void spend() {
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123762_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 6, 0.25D, 0.15D, 0.25D, 0.01D);
        }
        this.m_146870_();
    }

    protected void m_6532_(HitResult result) {
        // Hits are handled by the sweep in m_8119_().
    }
}
