package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.BlackHoleEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps one looping hum per loaded black hole and stops it once the hole is gone.
 *
 * <p>While the player is near a black hole, the music is stopped on arrival and new
 * sounds are dropped, except master sounds, the hum itself and {@link #HOLE_VOICES}.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class BlackHoleHush {

    /** Distance beyond the hole's radius that still counts as near. */
    private static final double HUSH_MARGIN = 20.0D;

    /** Ticks a hole must have existed before it hushes anything. */
    private static final int HUSH_DELAY_TICKS = 50;

    /** Sounds that still play while hushed. */
    private static final Set<ResourceLocation> HOLE_VOICES = Set.of(
            SoundEvents.f_11860_.m_11660_(),
            SoundEvents.f_11852_.m_11660_());

    private static final Map<Integer, BlackHoleAmbience> HUMS = new HashMap<>();

    private static boolean hushed;

    private BlackHoleHush() {}

    @SubscribeEvent
    public static void onClientTick(final TickEvent.ClientTickEvent event) {
        // Work runs only in the END phase, so it happens once per client tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        final Minecraft minecraft = Minecraft.m_91087_();
        final ClientLevel level = minecraft.f_91073_;
        // With no level or player, tracking is reset and the hush lifts.
        if (level == null || minecraft.f_91074_ == null) {
            HUMS.clear();
            hushed = false;
            return;
        }
        final SoundManager sounds = minecraft.m_91106_();
        boolean nearby = false;
        for (final Entity entity : level.m_104735_()) {
            if (!(entity instanceof BlackHoleEntity hole)) {
                continue;
            }
            // Each key gets one hum, started only the first time it is seen.
            if (!HUMS.containsKey(hole.m_19879_())) {
                final BlackHoleAmbience hum = new BlackHoleAmbience(hole);
                HUMS.put(hole.m_19879_(), hum);
                sounds.m_120367_(hum);
            }
            final float radius = hole.radius();
            // Near means within radius plus 20 blocks, compared squared. A radius of 5 gives 625.
            // A hole with zero radius, or younger than 50 ticks (2.5 s), never hushes.
            if (radius > 0.0F && hole.f_19797_ >= HUSH_DELAY_TICKS
                    && minecraft.f_91074_.m_20280_(hole) <= sqr(radius + HUSH_MARGIN)) {
                nearby = true;
            }
        }
        // A hum may only exist while its hole is still in the level.
        final Iterator<Map.Entry<Integer, BlackHoleAmbience>> stale = HUMS.entrySet().iterator();
        while (stale.hasNext()) {
            final Map.Entry<Integer, BlackHoleAmbience> entry = stale.next();
            // The hum stops as soon as its key no longer resolves to a BlackHoleEntity, including
            // when the key now belongs to another kind of entity.
            if (!(level.m_6815_(entry.getKey()) instanceof BlackHoleEntity)) {
                sounds.m_120399_(entry.getValue());
                stale.remove();
            }
        }
        // The music is stopped only when going from not near to near. After that, new music is
        // dropped by onPlaySound unless it is a master sound.
        if (nearby && !hushed) {
            // Stop the music once, on coming near.
            minecraft.m_91397_().m_120186_();
        }
        hushed = nearby;
    }

    /**
     * LOWEST priority runs this after other listeners on the event, so a sound they substitute is
     * still dropped.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlaySound(final PlaySoundEvent event) {
        // A null sound has already been dropped by another listener.
        if (!hushed || event.getSound() == null) {
            return;
        }
        // Master sounds, the hum and the hole's own voices pass; everything else is dropped.
        if (event.getSound().m_8070_() == SoundSource.MASTER
                || event.getSound() instanceof BlackHoleAmbience
                || HOLE_VOICES.contains(event.getSound().m_7904_())) {
            return;
        }
        event.setSound(null);
    }

    private static double sqr(final double value) {
        return value * value;
    }
}
