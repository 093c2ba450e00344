package com.example.goetyastrology.astrology;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Per-player persistent record of observed celestial bodies. A spell that requires a sighting
 * fails with a hint when a player casts it without one; other casters are not checked.
 */
public final class AstrologySightings {

    /** Root of this mod's room inside Forge persistent data. */
    private static final String ROOT_KEY = "GoetyAstrology";
    /** Names observed. */
    private static final String LOG_KEY = "Observed";

    /**
     * The hint carries the body's translated name as its argument, so the text says which body to
     * find.
     */
    private static final String REFUSAL_KEY = "spell.goety_astrology.unobserved";

    private AstrologySightings() {
    }

    /** Writes the record. False when the player had already seen this body. */
    public static boolean record(Player player, CelestialBody body) {
        CompoundTag room = room(player);
        ListTag log = room.m_128437_(LOG_KEY, Tag.TAG_STRING);
        // Ids are added only when absent, so each body appears at most once and the first match
        // settles it.
        for (int i = 0; i < log.size(); i++) {
            if (log.m_128778_(i).equals(body.id())) {
                return false;
            }
        }
        // A missing list comes back as a fresh one that is not yet stored in the room, so it is
        // put back after the add. Without that, the first sighting would be lost.
        log.add(StringTag.m_129297_(body.id()));
        room.m_128365_(LOG_KEY, log);
        return true;
    }

    /**
     * Even a read creates the empty compounds through room(), so a player who never observed
     * anything still gains empty tags.
     */
    public static boolean has(Player player, CelestialBody body) {
        ListTag log = room(player).m_128437_(LOG_KEY, Tag.TAG_STRING);
        for (int i = 0; i < log.size(); i++) {
            if (log.m_128778_(i).equals(body.id())) {
                return true;
            }
        }
        return false;
    }

    /** Everything this player has named, oldest first. */
    public static List<CelestialBody> all(Player player) {
        List<CelestialBody> out = new ArrayList<>();
        ListTag log = room(player).m_128437_(LOG_KEY, Tag.TAG_STRING);
        for (int i = 0; i < log.size(); i++) {
            // Ids with no matching body are skipped here but stay in the stored list.
            CelestialBody body = CelestialBody.byId(log.m_128778_(i));
            if (body != null) {
                out.add(body);
            }
        }
        return out;
    }

    /**
     * True when the spell may go off. Non-players always pass.
     * A withheld spell tells the player the name to go and find.
     */
    public static boolean allows(LivingEntity caster, CelestialBody body) {
        if (!(caster instanceof Player player)) {
            return true;
        }
        if (has(player, body)) {
            return true;
        }
        // Same call shape as the staff refusal in AstrologyWandGate, so both hints appear the same
        // way. The body's name is aqua inside the purple line.
        player.m_5661_(Component.m_237110_(REFUSAL_KEY,
                        Component.m_237115_(body.nameKey()).m_130940_(ChatFormatting.AQUA))
                .m_130940_(ChatFormatting.LIGHT_PURPLE), true);
        return false;
    }

    /** Records every body; returns how many were new. */
    public static int fill(Player player) {
        // Example: with three bodies, one already seen, this returns 2.
        int added = 0;
        for (CelestialBody body : CelestialBody.values()) {
            if (record(player, body)) {
                added++;
            }
        }
        return added;
    }

    public static void clear(Player player) {
        // Replaces only this mod's list; the room and any other persisted keys stay.
        room(player).m_128365_(LOG_KEY, new ListTag());
    }

    /** The PlayerPersisted compound, and this mod's own slot inside it, created on demand. */
    private static CompoundTag room(Player player) {
        // A missing compound comes back new and detached, so it must be stored here or later
        // writes into it vanish.
        CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        if (!player.getPersistentData().m_128441_(Player.PERSISTED_NBT_TAG)) {
            player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
        }

        // The same get-then-store step one level down, for this mod's own slot.
        CompoundTag room = persisted.m_128469_(ROOT_KEY);
        if (!persisted.m_128441_(ROOT_KEY)) {
            persisted.m_128365_(ROOT_KEY, room);
        }
        return room;
    }
}
