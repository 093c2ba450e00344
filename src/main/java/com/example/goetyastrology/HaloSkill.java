package com.example.goetyastrology;

import com.Polarice3.Goety.utils.CuriosFinder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The Lunatic Halo's skill and its wearing rule.
 *
 * <p>The halo is a cursed relic: only a player bearing the Lich Seven Curses may wear it. The
 * skill is toggled with the Activate Halo key while the halo is worn; while it is on, ModEvents
 * gives the wearer's direct hits +50% and halves the target's invulnerability. It burns for
 * {@link #ACTIVE_TICKS}, each kill feeds it more time, and it goes out when the halo comes off.
 * The state lives on the server only, per player, and is dropped when the player leaves.
 */
public final class HaloSkill {
    /** How long the skill burns once turned on. */
    private static final int ACTIVE_TICKS = 20 * 20;
    /** Time a kill adds while the skill is on. */
    private static final int KILL_FEED_TICKS = 20 * 5;
    /** The most time the skill can hold. */
    private static final int MAX_TICKS = 20 * 60;

    /** Ticks left per player with the skill on. */
    private static final Map<UUID, Integer> ACTIVE = new HashMap<>();

    private HaloSkill() {
    }

    /** Always: the halo's tooltip says, without condition, that only the cursed may wear it. */
    public static boolean cursedRelicMode() {
        return true;
    }

    /** Whether the player bears the Seven Curses: a Lich Seven Curses anywhere in the inventory. */
    public static boolean isTheCursedOne(Player player) {
        return player.m_150109_().m_36063_(new ItemStack(ModItems.LICH_SEVEN_CURSES.get()));
    }

    public static boolean canEquipRelic(Player player) {
        return isTheCursedOne(player);
    }

    public static boolean isActive(Player player) {
        return ACTIVE.containsKey(player.m_20148_());
    }

    /** The key press: turns the skill off, or on when the halo is worn. */
    public static void toggle(ServerPlayer player) {
        if (ACTIVE.remove(player.m_20148_()) != null) {
            player.m_5661_(Component.m_237115_("info.goety_astrology.halo_skill.off"), true);
            return;
        }
        if (!CuriosFinder.hasCurio(player, ModItems.LUNATIC_HALO.get())) {
            player.m_5661_(Component.m_237115_("info.goety_astrology.halo_skill.no_halo"), true);
            return;
        }
        ACTIVE.put(player.m_20148_(), ACTIVE_TICKS);
        ModNetwork.sendItemActivation(player, new ItemStack(ModItems.LUNATIC_HALO.get()));
    }

    /** Burns the skill down by a tick; it goes out when its time is spent or the halo is off. */
    public static void tick(ServerPlayer player) {
        Integer left = ACTIVE.get(player.m_20148_());
        if (left == null) {
            return;
        }
        if (left <= 1 || !CuriosFinder.hasCurio(player, ModItems.LUNATIC_HALO.get())) {
            ACTIVE.remove(player.m_20148_());
            player.m_5661_(Component.m_237115_("info.goety_astrology.halo_skill.off"), true);
            return;
        }
        ACTIVE.put(player.m_20148_(), left - 1);
    }

    /** A kill feeds a burning skill more time. */
    public static void onKill(Player player) {
        ACTIVE.computeIfPresent(player.m_20148_(), (id, left) -> Math.min(MAX_TICKS, left + KILL_FEED_TICKS));
    }

    public static void clear(Player player) {
        ACTIVE.remove(player.m_20148_());
    }
}
