package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.items.magic.DarkWand;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.ModParticles;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * STARLIGHT — a long beam of starlight.
 *
 * <p>Range scales with Range enchants; damage with Potency level plus the
 * caster's astrology potency. The beam is drawn as a chain of motes, with a
 * small glow at the impact point.
 *
 * <p>From the Starcaller Staff, three beams fire from beside and ahead of
 * the caster and converge on the aim point.
 *
 * <p>Every hit is followed by a few extra hits that each clear the target's
 * invulnerability before landing.
 */
public class StarlightSpell extends Spell {
    /**
     * Damage is 9 + 1 per Potency level + 1 per point of astrology potency. For example, Potency 2
     * and astrology potency 1 give 12.
     */
    protected static final float BASE_DAMAGE = 9.0F;
    /**
     * Range is 40 + 3 per Range level. For example, Range 2 gives 46 blocks.
     */
    protected static final int BASE_RANGE = 40;

    /** Extra hits landed right after the main hit. */
    protected static final int FOLLOWUP_HITS = 4;
    protected static final float FOLLOWUP_DAMAGE = 1.5F;

    protected static final int RANGE_PER_LEVEL = 3;
    protected static final float DAMAGE_PER_POTENCY = 1.0F;

    /** How far the entity search box around the beam is widened. */
    protected static final double AIM_INFLATE = 0.30D;

    private static final double FLANK_OFFSET = 0.7D;
    private static final double FORWARD_OFFSET = 0.8D;

    public int defaultSoulCost() {
        return 18;
    }

    @Override
    public int soulCost(LivingEntity caster, ItemStack stack) {
        // The base cost, including any Goety adjustments, is discounted by the caster's astrology
        // stats.
        return AstrologyStats.discountedSoulCost(caster, super.soulCost(caster, stack));
    }

    public int defaultCastDuration() {
        return 8;
    }

    public int defaultSpellCooldown() {
        return 24;
    }

    @Override
    public int castDuration(LivingEntity caster, ItemStack stack) {
        // The multiplier result is truncated toward zero and never goes below 0. For example, 8
        // ticks × 0.75 gives 6.
        return Math.max(0, (int) (super.castDuration(caster, stack)
                * AstrologyStats.castSpeedMultiplier(caster)));
    }

    @Override
    public int spellCooldown(LivingEntity caster) {
        return Math.max(0, (int) (super.spellCooldown(caster)
                * AstrologyStats.cooldownMultiplier(caster)));
    }

    @Override
    public SpellType getSpellType() {
        return ModSpellTypes.STARCALLING;
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        int range = beamRange(stats);
        float damage = beamDamage(caster, stats);
        Vec3 eye = caster.m_146892_();
        Vec3 view = caster.m_20154_().m_82541_();

        boolean arcane = firedFromAstrologyWand(caster, staff);

        // The staff in either hand switches to the three-prong volley. Any other focus fires a
        // single beam from the eye.
        if (firedFromStaff(caster)) {
            // The aim is a single point out ahead; every prong fires at it.
            Vec3 aim = clipToBlock(level, caster, eye, view, range);

            // This is a horizontal vector perpendicular to the view, (-z, 0, x), used to place the
            // flanking muzzles.
            Vec3 right = new Vec3(-view.f_82481_, 0.0D, view.f_82479_);
            // When looking almost straight up or down, the horizontal part is near zero and can't
            // be normalised, so +X is used instead.
            right = right.m_82556_() < 1.0E-6D ? new Vec3(1.0D, 0.0D, 0.0D) : right.m_82541_();
            // All muzzles start 0.8 blocks ahead of the eye. The flanks sit 0.7 blocks to either
            // side of that point.
            Vec3 fire = eye.m_82549_(view.m_82490_(FORWARD_OFFSET));

            Vec3[] muzzles = {
                    fire,
                    fire.m_82549_(right.m_82490_(-FLANK_OFFSET)),
                    fire.m_82549_(right.m_82490_(FLANK_OFFSET))
            };
            // Each prong clips, searches and damages on its own, so a target in all three lines
            // takes three full hits.
            for (Vec3 muzzle : muzzles) {
                fireBeam(level, caster, muzzle, aim, range, damage, arcane);
            }
        } else {
            Vec3 end = clipToBlock(level, caster, eye, view, range);
            // Only pickable foes are considered, within the eye-to-wall segment and a box inflated
            // by 0.3.
            EntityHitResult entityHit = ProjectileUtil.m_37304_(level, caster, eye, end,
                    new AABB(eye, end).m_82400_(AIM_INFLATE),
                    e -> e.m_6087_() && AstrologyTargets.isFoe(caster, e));
            if (entityHit != null && entityHit.m_82443_() instanceof LivingEntity target) {
                applyBeamHit(level, caster, target, damage);
            }
            // The drawn beam ends where the line meets a block, or at full range.
            spawnBeam(level, eye, end, arcane);
        }

        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    protected static boolean firedFromStaff(LivingEntity caster) {
        return caster.m_21205_().m_150930_(ModItems.STARCALLER_STAFF.get())
                || caster.m_21206_().m_150930_(ModItems.STARCALLER_STAFF.get());
    }

    /**
     * Whether a starcalling wand is involved: the casting stack or either
     * hand counts.
     */
    protected static boolean firedFromAstrologyWand(LivingEntity caster, ItemStack slot) {
        // The casting stack counts, and so do either of the caster's hands.
        return isAstrologyWand(slot)
                || isAstrologyWand(caster.m_21205_())
                || isAstrologyWand(caster.m_21206_());
    }

    private static boolean isAstrologyWand(ItemStack stack) {
        if (!(stack.m_41720_() instanceof DarkWand wand)) {
            return false;
        }
        // The wand qualifies if its main type is starcalling or its listed types include it. A
        // null list counts as no match.
        if (wand.getSpellType() == ModSpellTypes.STARCALLING) {
            return true;
        }
        List<SpellType> types = wand.getSpellTypes();
        return types != null && types.contains(ModSpellTypes.STARCALLING);
    }

    /** Fire one beam from {@code muzzle} toward {@code aim}. */
    protected void fireBeam(ServerLevel level, LivingEntity caster, Vec3 muzzle, Vec3 aim,
                            int range, float damage, boolean arcane) {
        Vec3 dir = aim.m_82546_(muzzle);
        // If the muzzle sits on the aim point, the direction would be zero, so the caster's view
        // is used instead.
        dir = dir.m_82556_() < 1.0E-6D ? caster.m_20154_().m_82541_() : dir.m_82541_();

        // Each prong clips against blocks along its own line, so its end can fall short of the
        // shared aim point.
        Vec3 end = clipToBlock(level, caster, muzzle, dir, range);
        EntityHitResult hit = ProjectileUtil.m_37304_(level, caster, muzzle, end,
                new AABB(muzzle, end).m_82400_(AIM_INFLATE),
                e -> e.m_6087_() && AstrologyTargets.isFoe(caster, e));
        if (hit != null && hit.m_82443_() instanceof LivingEntity target) {
            // Clearing this first lets the second and third prongs land on a target already hit
            // this tick.
            target.f_19802_ = 0;
            applyBeamHit(level, caster, target, damage);
        }
        spawnBeam(level, muzzle, end, arcane);
    }

    /** The main hit, followed by the follow-up hits. */
    protected static void applyBeamHit(ServerLevel level, LivingEntity caster,
                                       LivingEntity target, float damage) {
        // The main hit goes through the normal damage path.
        target.m_6469_(ModDamageTypes.starlight(level, caster), damage);

        // Follow-up hits, each clearing the target's invulnerability first.
        // Stops if the target dies.
        for (int i = 0; i < FOLLOWUP_HITS && target.m_6084_(); i++) {
            target.f_19802_ = 0;
            target.f_20916_ = 0;
            target.m_6469_(ModDamageTypes.starlight(level, caster), FOLLOWUP_DAMAGE);
        }
    }

    /** First block in the line, or full range if the line is clear. */
    protected static Vec3 clipToBlock(ServerLevel level, LivingEntity caster,
                                      Vec3 start, Vec3 dir, int range) {
        Vec3 end = start.m_82549_(dir.m_82490_(range));
        HitResult block = level.m_45547_(new ClipContext(start, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
        // This returns the hit point on the block face, or the full-length end when nothing blocks
        // the line.
        return block.m_6662_() == HitResult.Type.BLOCK ? block.m_82450_() : end;
    }

    protected int beamRange(SpellStat stats) {
        return BASE_RANGE + RANGE_PER_LEVEL * stats.getRange();
    }

    protected float beamDamage(LivingEntity caster, SpellStat stats) {
        return BASE_DAMAGE + DAMAGE_PER_POTENCY * stats.getPotency()
                + DAMAGE_PER_POTENCY * (float) AstrologyStats.potency(caster);
    }

    /** A line of motes from {@code start} to {@code end}, plus an impact glow. */
    protected static void spawnBeam(ServerLevel level, Vec3 start, Vec3 end, boolean arcane) {
        // Glimmer motes from an astrology wand, end rods otherwise.
        SimpleParticleType mote = arcane ? ModParticles.STARLIGHT_GLIMMER.get()
                : ParticleTypes.f_123810_;
        Vec3 delta = end.m_82546_(start);
        double length = delta.m_82553_();
        // The mote count is the length in blocks, clamped to 1–40. For example, a 46-block beam
        // gives 40 steps of 1.15. The loop places motes + 1 points, so both ends are covered.
        int motes = Math.min(40, Math.max(1, (int) length));
        Vec3 step = delta.m_82490_(1.0D / motes);
        Vec3 pos = start;
        for (int i = 0; i <= motes; i++) {
            level.m_8767_(mote, pos.f_82479_, pos.f_82480_, pos.f_82481_, 2, 0.04D, 0.04D, 0.04D, 0.0D);
            pos = pos.m_82549_(step);
        }
        // Extra glimmer at the tip for an astrology wand.
        if (arcane) {
            level.m_8767_(mote, end.f_82479_, end.f_82480_, end.f_82481_, 12, 0.2D, 0.2D, 0.2D, 0.02D);
        }
        // Impact: a soft glow at the end of the beam.
        level.m_8767_(ParticleTypes.f_123747_, end.f_82479_, end.f_82480_, end.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    public List<SpellType> getSpellTypes() {
        return List.of(ModSpellTypes.STARCALLING);
    }

    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.RANGE.get(), ModEnchantments.POTENCY.get());
    }
}
