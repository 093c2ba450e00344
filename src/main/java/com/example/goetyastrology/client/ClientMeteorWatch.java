package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.MeteorShower;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tells the sky-watcher when a meteor has just begun to fall.
 *
 * <p>While the player stands under open sky, a freshly started meteor is announced on the action
 * bar with its compass direction, bearing and altitude, together with a soft sound. After an
 * announcement the watch stays quiet for a while.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientMeteorWatch {

    /** Meteors further along their flight than this are not announced. */
    private static final float FRESH = 0.45F;

    /** Ticks before another is spoken of. */
    private static final int COOLDOWN = 400;

    /**
     * Ticks of silence left. It counts down by one per client tick, so no meteor is looked at for
     * COOLDOWN ticks (400, about twenty seconds at twenty ticks a second) after an announcement.
     */
    private static int quiet;

    private ClientMeteorWatch() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both a START and an END phase. Acting on one phase only keeps the
        // countdown at one step a tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        ClientLevel level = minecraft.f_91073_;
        // The countdown does not advance while this returns early.
        if (player == null || level == null || minecraft.m_91104_()) {
            return;
        }

        if (quiet > 0) {
            quiet--;
            return;
        }

        // Below a roof nothing is announced and the cooldown stays untouched, so the check simply
        // repeats next tick.
        if (!level.m_45527_(player.m_20183_().m_7494_())) {
            return;
        }

        for (MeteorShower.Meteor meteor : MeteorShower.active(level, 1.0F)) {
            // Only a meteor at most 45% along its flight counts. The first such meteor in list
            // order is announced.
            if (meteor.progress() > FRESH) {
                continue;
            }

            announce(player, meteor);
            quiet = COOLDOWN;
            return; // One call-out per tick at most.
        }
    }

    private static void announce(LocalPlayer player, MeteorShower.Meteor meteor) {
        Vec3 head = meteor.head();

        // North (z = -1) gives 0 and east (x = 1) gives 90, so (0.7, y, -0.7) gives 45. Adding 360
        // before the remainder keeps negative angles in range, though rounding can still yield
        // 360.
        long bearing = Math.round((Math.toDegrees(Math.atan2(head.f_82479_, -head.f_82481_)) + 360.0) % 360.0);
        // The head's y is taken as the sine of the altitude, so it must lie within -1..1. For
        // example, y = 0.5 gives 30.
        long elevation = Math.round(Math.toDegrees(Math.asin(head.f_82480_)));

        // The bearing runs clockwise from north; yaw is measured from south.
        Direction toward = Direction.m_122364_(bearing + 180.0);

        player.m_5661_(Component.m_237110_("info.goety_astrology.meteor.spotted",
                Component.m_237115_("command.goety_astrology.direction." + toward.m_7912_()),
                bearing, elevation)
                .m_130940_(ChatFormatting.GOLD), true);

        player.m_9236_().m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_144243_, SoundSource.AMBIENT, 0.35F, 1.6F, false);
    }
}
