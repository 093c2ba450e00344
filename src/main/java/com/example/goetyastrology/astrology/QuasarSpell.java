package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Quasar: opens a {@link QuasarEntity} at the point the caster aims at.
 */
public class QuasarSpell extends AstrologySpell {

    /**
     * Ticks at 20 per second, so 600 is 30 seconds.
     */
    private static final int COOLDOWN = 600; // 30s
    private static final int LIFETIME = 200; // 10s base
    private static final int LIFETIME_PER_LEVEL = 40;
    private static final double BASE_RADIUS = 10.0;
    private static final double RADIUS_PER_LEVEL = 2.0;
    private static final int IGNITE_SECONDS = 4;
    private static final double PLACE_REACH = 14.0;

    public int defaultSoulCost() {
        return 250;
    }

    public int defaultSpellCooldown() {
        return COOLDOWN;
    }

    public int defaultCastDuration() {
        return 100;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.RADIUS.get(), ModEnchantments.DURATION.get());
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        // With no open spot the spell ends here, with no entity, particles or sound.
        Vec3 centre = placement(worldIn, caster);
        if (centre == null) {
            return;
        }

        // Each Radius level adds two blocks: level 2 gives 10 + 2 × 2 = 14.
        double radius = BASE_RADIUS + RADIUS_PER_LEVEL * spellStat.getRadius();
        // Ticks. Each Duration level adds 40, so level 3 gives 200 + 120 = 320 ticks, or 16
        // seconds.
        int life = LIFETIME + LIFETIME_PER_LEVEL * spellStat.getDuration();
        QuasarEntity.open(worldIn, caster, centre, radius, life, IGNITE_SECONDS);

        // A single burst at the centre with no spread, then 80 particles spread around it.
        worldIn.m_8767_(ParticleTypes.f_123747_, centre.f_82479_, centre.f_82480_, centre.f_82481_, 1,
                0.0, 0.0, 0.0, 0.0);
        worldIn.m_8767_(ParticleTypes.f_123810_, centre.f_82479_, centre.f_82480_, centre.f_82481_, 80,
                0.2, 0.2, 0.2, 0.45);
        // No player is excluded from this sound, so the caster hears it as well.
        worldIn.m_5594_(null, BlockPos.m_274446_(centre),
                SoundEvents.f_11736_, SoundSource.HOSTILE, 2.0F, 1.6F);
        playSound(worldIn, caster, ModSounds.CAST_SPELL.get());
    }

    /**
     * Resolves where the quasar opens: the aimed point, pulled half a block back
     * out of any struck face. If that cell is occupied, the spot three blocks above
     * the caster is used instead; returns {@code null} if that is blocked too.
     */
    @Nullable
    private static Vec3 placement(ServerLevel level, LivingEntity caster) {
        Vec3 eye = caster.m_146892_();
        // The ray runs up to 14 blocks from the eyes along the view. It stops only at colliding
        // blocks and passes through fluids.
        Vec3 reach = eye.m_82549_(caster.m_20252_(1.0F).m_82490_(PLACE_REACH));
        BlockHitResult hit = level.m_45547_(
                new ClipContext(eye, reach, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));

        Vec3 centre;
        if (hit.m_6662_() == HitResult.Type.MISS) {
            // If nothing is in reach, the quasar opens at the far end of the ray.
            centre = hit.m_82450_();
        } else {
            // Half a block back out along the struck face's normal, into the cell in front of it.
            centre = hit.m_82450_().m_82520_(
                    hit.m_82434_().m_122429_() * 0.5,
                    hit.m_82434_().m_122430_() * 0.5,
                    hit.m_82434_().m_122431_() * 0.5);
        }
        // A solid aimed cell moves the quasar above the caster instead.
        BlockPos aimed = BlockPos.m_274446_(centre);
        // Air or a replaceable block counts as open. Anything else sends the quasar above the
        // caster.
        if (!level.m_8055_(aimed).m_247087_() && !level.m_8055_(aimed).m_60795_()) {
            // The fallback cell is only checked for being replaceable, and the quasar sits at its
            // centre.
            BlockPos floating = caster.m_20183_().m_6630_(3);
            return level.m_8055_(floating).m_247087_() ? Vec3.m_82512_(floating) : null;
        }
        return centre;
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        return CelestialBody.BLACK_HOLE;
    }
}
