package com.example.goetyastrology.astrology;

import com.example.goetyastrology.OpenSky;
import com.example.goetyastrology.client.AstralCompassRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

/**
 * The Astral Compass.
 *
 * <p>Used under an open sky, it lists the charted bodies currently above the
 * horizon, each with its azimuth, quarter and altitude, read from the same
 * {@link StarChart} the rest of the mod uses. Each use moves the target to the
 * next body in that list; the target is stored on the stack. Every use also
 * reports the meteor shower forecast.
 *
 * <p>The held model is drawn by {@link AstralCompassRenderer}.
 */
public class AstralCompassItem extends Item {
    /**
     * Holds the targeted body's id string.
     */
    private static final String TARGET_KEY = "Target";
    /** Brass-gold style for the compass's chat lines and name. */
    private static final Style BRASS = Style.f_131099_.m_131148_(TextColor.m_131266_(0xC8A24A));
    /** Ticks of cooldown after each use. */
    private static final int COOLDOWN = 20;
    /** The chat roster shows at most this many bodies; the whole list always stays reachable in the cycle. */
    private static final int LISTED = 8;

    public AstralCompassItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Nullable
    public static CelestialBody target(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_(TARGET_KEY, Tag.TAG_STRING)) {
            return null;
        }
        return CelestialBody.byId(tag.m_128461_(TARGET_KEY));
    }

    private static void setTarget(ItemStack stack, @Nullable CelestialBody body) {
        if (body == null) {
            // Clearing never creates a tag on a stack that had none.
            CompoundTag tag = stack.m_41783_();
            if (tag != null) {
                tag.m_128473_(TARGET_KEY);
            }
        } else {
            stack.m_41784_().m_128359_(TARGET_KEY, body.id());
        }
    }

    /**
     * The bodies the compass may speak of: charted and standing above the horizon
     * at this instant, in the chart's own fixed order. Empty when the sky is not
     * readable.
     */
    public static List<CelestialBody> inSky(Level level) {
        List<CelestialBody> up = new ArrayList<>();
        if (!StarChart.skyIsReadable(level)) {
            return up;
        }
        // Going in the chart's fixed order keeps the cycle stable from one use to the next while
        // the same bodies stay up.
        for (CelestialBody body : CelestialBody.values()) {
            if (body.charted() && StarChart.direction(level, body, 0.0f) != null) {
                up.add(body);
            }
        }
        return up;
    }

    public static MutableComponent nothing(Level level) {
        if (!level.m_6042_().f_223549_()) {
            return Component.m_237115_("info.goety_astrology.astral_compass.no_heaven");
        }
        if (level.m_46471_()) {
            return Component.m_237115_("info.goety_astrology.astral_compass.overcast");
        }
        if (!StarChart.skyIsReadable(level)) {
            return Component.m_237115_("info.goety_astrology.astral_compass.daylight");
        }
        return Component.m_237115_("info.goety_astrology.astral_compass.none");
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client only reports success; every effect of a use happens on the server.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19092_(stack, true);
        }
        // The cooldown starts before the sky check, so a failed use also costs it.
        player.m_36335_().m_41524_(this, COOLDOWN);

        if (!OpenSky.above(level, player.m_20183_())) {
            say(player, Component.m_237115_("info.goety_astrology.astral_compass.no_sky")
                    .m_130940_(ChatFormatting.DARK_GRAY));
            return InteractionResultHolder.m_19090_(stack);
        }

        List<CelestialBody> up = inSky(level);
        if (up.isEmpty()) {
            // When the sky is unreadable (daylight or overcast), the target is kept, so it
            // survives until the sky clears.
            if (StarChart.skyIsReadable(level)) {
                // The sky is readable but nothing is up: drop the stale target.
                setTarget(stack, null);
            }
            say(player, nothing(level).m_130940_(ChatFormatting.GRAY));
            say(player, forecast(level));
            return InteractionResultHolder.m_19090_(stack);
        }

        // A target that has set is not in the list. The cycle then restarts at the first body.
        CelestialBody chosen = next(up, target(stack));
        setTarget(stack, chosen);

        say(player, Component.m_237110_("info.goety_astrology.astral_compass.header", up.size())
                .m_130948_(BRASS));
        int said = 0;
        for (CelestialBody body : up) {
            boolean isChosen = body == chosen;
            // The chosen body is always listed, even past the limit. With twelve up and the tenth
            // chosen, nine lines show and "3 more" follows.
            if (said >= LISTED && !isChosen) {
                continue;
            }
            say(player, entry(level, body, isChosen));
            said++;
        }
        if (up.size() > said) {
            say(player, Component.m_237110_("info.goety_astrology.astral_compass.more",
                            up.size() - said)
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        say(player, forecast(level));
        return InteractionResultHolder.m_19090_(stack);
    }

    /** Tonight's meteor shower, the nights until the next one, or none to come. */
    private static MutableComponent forecast(Level level) {
        long day = StarChart.day(level);
        if (MeteorShower.isMeteorNight(day)) {
            return Component.m_237115_("info.goety_astrology.astral_compass.meteor_tonight")
                    .m_130940_(ChatFormatting.GOLD);
        }
        int nights = MeteorShower.nightsUntilNext(day);
        // A negative count means no shower is to come.
        if (nights < 0) {
            return Component.m_237115_("info.goety_astrology.astral_compass.meteor_none")
                    .m_130940_(ChatFormatting.DARK_GRAY);
        }
        return Component.m_237110_("info.goety_astrology.astral_compass.meteor_soon", nights)
                .m_130940_(ChatFormatting.YELLOW);
    }

    /** The body after {@code current} in the cycle, wrapping; the first when untargeted. */
    private static CelestialBody next(List<CelestialBody> up, @Nullable CelestialBody current) {
        // indexOf gives -1 for an absent target, so the next index is 0. The caller must pass a
        // non-empty list, since the modulo by size needs it.
        int at = current == null ? -1 : up.indexOf(current);
        return up.get((at + 1) % up.size());
    }

    private static MutableComponent entry(Level level, CelestialBody body, boolean chosen) {
        Vec3 direction = StarChart.direction(level, body, 0.0f);
        MutableComponent line = Component.m_237113_(chosen ? " \u27a4 " : "   ")
                .m_130940_(chosen ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY);
        line.m_7220_(Component.m_237115_(body.nameKey())
                .m_130940_(chosen ? ChatFormatting.YELLOW : ChatFormatting.AQUA));
        if (body.needsLens()) {
            line.m_7220_(Component.m_237113_(" "))
                    .m_7220_(Component.m_237115_("command.goety_astrology.sky.tier."
                                    + body.tier().name().toLowerCase(Locale.ROOT))
                            .m_130940_(ChatFormatting.DARK_AQUA));
        }
        if (direction == null) {
            // The body is below the horizon.
            return line.m_7220_(Component.m_237113_(" ")
                    .m_7220_(Component.m_237115_("command.goety_astrology.sky.below")
                            .m_130940_(ChatFormatting.DARK_GRAY)));
        }
        // North is -Z and east is +X, so (0, 0, -1) gives 0 and (1, 0, 0) gives 90. Adding 360
        // before the remainder turns negative angles into 0–360.
        long azimuth = Math.round((Math.toDegrees(Math.atan2(direction.f_82479_, -direction.f_82481_)) + 360.0) % 360.0);
        // Assumes a unit direction. A y of 0.5 gives an altitude of 30.
        long altitude = Math.round(Math.toDegrees(Math.asin(direction.f_82480_)));
        // Azimuth in compass degrees clockwise from north, altitude in degrees above the horizon.
        Component quarter = Component.m_237115_(
                "command.goety_astrology.direction." + quarterOf(azimuth).m_7912_());
        return line.m_7220_(Component.m_237113_(" ")
                .m_7220_(Component.m_237110_("info.goety_astrology.astral_compass.entry",
                                azimuth, quarter, altitude)
                        .m_130940_(ChatFormatting.GRAY)));
    }

    /** The horizontal direction nearest a compass heading. */
    private static Direction quarterOf(long azimuth) {
        // Compass headings: 0 north, 90 east, 180 south, 270 west.
        return Direction.m_122364_(azimuth + 180.0);
    }

    private static void say(Player player, Component message) {
        player.m_5661_(message, false);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5524_()).m_130948_(BRASS);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on first request and then reused for every later draw.
                if (renderer == null) {
                    renderer = new AstralCompassRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("info.goety_astrology.astral_compass.use")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("info.goety_astrology.astral_compass.cycle")
                .m_130940_(ChatFormatting.DARK_GRAY));
        CelestialBody body = target(stack);
        if (body != null) {
            tooltip.add(Component.m_237110_("info.goety_astrology.astral_compass.pointing",
                            Component.m_237115_(body.nameKey()).m_130940_(ChatFormatting.AQUA))
                    .m_130940_(ChatFormatting.GRAY));
        }
    }
}
