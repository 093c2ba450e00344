package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEntityTypes;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Opens a black hole where the caster is looking, or lengthens the stay of one
 * that is already holding nearby.
 */
public class BlackHoleSpell extends AstrologySpell {
    /** How far out, in blocks, the new hole is first offered, before range gear. */
    private static final double PLACE_DISTANCE = 3.0;
    /** The least distance a hole may be laid from the caster's eyes. */
    private static final double MIN_PLACE_DISTANCE = 2.0;
    /** The step, in blocks, by which the spot is pushed off a hit face. */
    private static final double MIN_CLEARANCE = 1.0;
    /** Base ticks the hole holds, before Duration gear is counted into it. */
    private static final int BASE_LIFETIME = 400;
    /** How long, in ticks, each level of Duration gear adds to the hole's stay. */
    private static final int LIFETIME_PER_LEVEL = 60;

    @Override
    public int defaultSoulCost() {
        return 4000;
    }

    @Override
    public int defaultCastDuration() {
        return 60;
    }

    @Override
    public int defaultSpellCooldown() {
        return 240;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.DURATION.get(), ModEnchantments.RANGE.get());
    }

    @Override
    public void SpellResult(ServerLevel world, LivingEntity caster, ItemStack staff, SpellStat stats) {
        Vec3 eye = caster.m_146892_();
        // The look vector is normalised so that scaling it by distance gives blocks. With Range 2
        // the reach lies 3 + 2 = 5 blocks out.
        Vec3 look = caster.m_20154_().m_82541_();
        // Range gear carries the offered spot further out.
        double distance = PLACE_DISTANCE + stats.getRange();
        Vec3 spot = placement(world, caster, eye, look, distance);
        // With Duration 3 the hole holds 400 + 3 * 60 = 580 ticks.
        int duration = BASE_LIFETIME + stats.getDuration() * LIFETIME_PER_LEVEL;

        // A hole that is still holding nearby takes the new stay instead of a second one opening.
        BlackHoleEntity renewed = openNearby(world, spot);
        if (renewed != null) {
            // The renewed hole stays where it is and is not moved to the new spot; only its stay
            // changes.
            renewed.extendLifetime(duration);
            playSound(world, caster, ModSounds.CAST_SPELL.get());
            return;
        }

        // Otherwise a new hole opens at the chosen spot.
        BlackHoleEntity hole = new BlackHoleEntity(ModEntityTypes.BLACK_HOLE.get(), world);
        hole.setLifetime(duration);
        hole.setOwner(caster);
        hole.m_6034_(spot.f_82479_, spot.f_82480_, spot.f_82481_);
        world.m_7967_(hole);
        playSound(world, caster, ModSounds.CAST_SPELL.get());
    }

    /** The nearest holding hole near the offered spot, or null when there is none. */
    private static BlackHoleEntity openNearby(ServerLevel world, Vec3 centre) {
        // The box reaches 12 blocks each way along every axis from the spot. Only holes for which
        // isHolding is true are considered.
        List<BlackHoleEntity> holes = world.m_6443_(BlackHoleEntity.class,
                new AABB(centre, centre).m_82400_(BlackHoleEntity.MERGE_RANGE),
                BlackHoleEntity::isHolding);
        BlackHoleEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (BlackHoleEntity hole : holes) {
            // Squared distance is enough to rank the holes. On a tie the first one found is kept.
            double distance = hole.m_20182_().m_82557_(centre);
            if (distance < best) {
                best = distance;
                nearest = hole;
            }
        }
        return nearest;
    }

    /**
     * Where the hole is laid: the aimed point when nothing is in the way, otherwise
     * the farthest open spot pushed off the hit face that is still in front of the
     * caster and far enough from their eyes, falling back to one step off the face.
     */
    private static Vec3 placement(ServerLevel world, LivingEntity caster, Vec3 eye, Vec3 look, double distance) {
        Vec3 reach = eye.m_82549_(look.m_82490_(distance));
        // Blocks stop the aim by their collision shape, and fluids never stop it.
        HitResult hit = world.m_45547_(new ClipContext(eye, reach,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
        if (hit.m_6662_() == HitResult.Type.MISS) {
            return reach;
        }
        Vec3 face = hit.m_82450_();
        // The clip only yields block hits, so a non-miss is a BlockHitResult. The normal is the
        // unit vector of the hit face's direction.
        Vec3 normal = Vec3.m_82528_(((BlockHitResult) hit).m_82434_().m_122436_());
        // Try pushes from far to near along the face normal.
        for (double lift = 6.0; lift >= MIN_CLEARANCE; lift -= MIN_CLEARANCE) {
            Vec3 standing = face.m_82549_(normal.m_82490_(lift));
            // A positive dot product keeps the spot in front of the eyes. Without it, a push off a
            // side or rear face could land the hole behind the caster.
            if (standing.m_82546_(eye).m_82526_(look) > 0.0
                    && standing.m_82554_(eye) >= MIN_PLACE_DISTANCE
                    && isOpen(world, standing)) {
                return standing;
            }
        }
        // This is reached only when every push fails. The spot is not checked for being open or in
        // front.
        return face.m_82549_(normal.m_82490_(MIN_CLEARANCE));
    }

    /** True when the block at this point has an empty collision shape. */
    private static boolean isOpen(ServerLevel world, Vec3 point) {
        // The point is floored to the block that contains it.
        BlockPos tile = BlockPos.m_274446_(point);
        return world.m_8055_(tile).m_60812_(world, tile).m_83281_();
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        return CelestialBody.BLACK_HOLE;
    }
}
