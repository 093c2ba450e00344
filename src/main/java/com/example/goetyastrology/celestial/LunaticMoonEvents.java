package com.example.goetyastrology.celestial;

import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.example.goetyastrology.ModEvents;
import com.example.goetyastrology.ModNetwork;
import com.example.goetyastrology.eclipse.Eclipse;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

/**
 * Drives the lunar state machine: lets it rise at nightfall and lapse on its own at dawn,
 * spreads the possession among mobs near players, replaces natural spawns with wild servants
 * through {@link WildServants}, and keeps clients' flags in sync.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class LunaticMoonEvents {
    /** Odds a natural zombie or skeleton rises as a wild servant instead. */
    private static final float ZOMBIE_REPLACE_CHANCE = 0.55F;
    private static final float SKELETON_REPLACE_CHANCE = 0.50F;
    /** How often to spread madness through nearby mobs, in ticks. */
    private static final int AURA_INTERVAL = 40;
    private static final double AURA_RADIUS = 64.0D;
    /** Amplifier of the lunatical taint applied by the aura. */
    private static final int AURA_AMPLIFIER = 0;

    private LunaticMoonEvents() {
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.side != LogicalSide.SERVER || event.phase != TickEvent.Phase.END) {
            return;
        }
        // Dimensions without open sky are skipped before any saved data is read.
        if (!(event.level instanceof ServerLevel level) || !LunaticMoon.supports(level)) {
            return;
        }
        LunaticMoonData data = LunaticMoonData.get(level);
        // Order matters below. rollNatural uses up tonight's roll, so a quiet cast, an eclipse or
        // a tick other than nightfall must fail first and leave it unspent. start comes last
        // because it also refuses a moon that is already up.
        if (!data.isActive()) {
            // It rises only while the celestial cast is awake and no eclipse is under way.
            if (CelestialActivity.isAwake(level) && !Eclipse.isActive(level)
                    && LunaticMoon.isNightfall(level) && LunaticMoon.rollNatural(level)
                    && LunaticMoon.start(level)) {
                // Announced only when start reports a fresh rise.
                announce(level, "info.goety_astrology.lunatic_moon.begin");
            }
            return;
        }
        // An active moon counts down every tick, even if the cast goes quiet or an eclipse begins.
        if (data.countDown()) {
            // Goes through stop so clients are told the moon has lapsed. On this tick the aura is
            // skipped.
            LunaticMoon.stop(level);
            announce(level, "info.goety_astrology.lunatic_moon.end");
            return;
        }
        // The aura runs only when the clock is a multiple of AURA_INTERVAL, every 40 ticks.
        if (level.m_46467_() % AURA_INTERVAL == 0) {
            spreadMadness(level);
        }
    }

    /** Re-stamps the lunatical taint on every mob near a non-spectating player. */
    private static void spreadMadness(ServerLevel level) {
        // Players close together overlap, so a mob in both boxes is refreshed once per player.
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5833_()) {
                continue;
            }
            for (var mob : level.m_45976_(Mob.class,
                    player.m_20191_().m_82400_(AURA_RADIUS))) {
                ModEvents.refreshLunatical(mob, AURA_AMPLIFIER);
            }
        }
    }

    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // Only natural spawns are replaced, and other spawn types pass through. A spawn someone
        // already cancelled is left as it is.
        if (event.getSpawnType() != MobSpawnType.NATURAL || event.isSpawnCancelled()) {
            return;
        }
        ServerLevel level = event.getLevel().m_6018_();
        if (!LunaticMoon.isActive(level)) {
            return;
        }
        // These odds are separate from the moon's own roll. roll returns null for every type but
        // zombies and skeletons.
        EntityType<? extends Owned> servant = WildServants.roll(level, event.getEntity().m_6095_(),
                ZOMBIE_REPLACE_CHANCE, SKELETON_REPLACE_CHANCE);
        if (servant != null) {
            WildServants.replace(event, level, servant);
        }
    }

    /** Players who log in mid-lunatic-moon get the sky cue without waiting for the next change. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && player.m_9236_() instanceof ServerLevel level) {
            // Sent even when the moon is inactive, so a stale true in the shared client flag is
            // cleared.
            ModNetwork.sendLunaticMoonState(player, LunaticMoon.isActive(level));
        }
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && player.m_9236_() instanceof ServerLevel level) {
            // The client flag is shared across dimensions, so every change of dimension resends
            // the new dimension's state.
            ModNetwork.sendLunaticMoonState(player, LunaticMoon.isActive(level));
        }
    }

    private static void announce(ServerLevel level, String key) {
        for (ServerPlayer player : level.m_6907_()) {
            player.m_5661_(Component.m_237115_(key), true);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12620_, SoundSource.AMBIENT, 0.7F, 0.6F);
        }
    }
}
