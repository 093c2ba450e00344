/*
 * Lets damage land on a living entity regardless of its hit cooldowns by zeroing them just before
 * the damage is applied. clearCooldowns resets two built-in fields and then every field that scan
 * picked for the entity's runtime class. The field list is computed once per class and kept in
 * CACHE, so later hits skip the reflection walk.
 */
package com.example.goetyastrology.astrology;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class IframeBreaker {
    private static final int QUIET_HOLD = 20;

    private IframeBreaker() {}

    /* Cooldown fields are found by name fragments, on classes from vanilla, Goety and this
       mod only; every matching non-static, non-final numeric field is zeroed. */
    private static final String[] COOLDOWN_NAMES = {
            "invul", "invinc", "immun", "iframe", "hurtresist",
            "hurtcooldown", "hurttime", "hitcooldown", "hittime",
            "damagecooldown", "damagetime", "nodamageticks"
    };
    /**
     * Keyed by the victim's concrete class. computeIfAbsent on a ConcurrentHashMap scans each
     * class once, and a class with no matches caches an empty array.
     */
    private static final Map<Class<?>, Field[]> CACHE = new ConcurrentHashMap<>();

    private static final String[] OWNERS = {
            "net.minecraft.",
            "com.Polarice3.Goety.",
            "com.example.goetyastrology.",
    };

    /* quiet: the victim keeps 20 ticks of invulnerability after this hit; otherwise none. */
    public static boolean hurtThrough(LivingEntity victim, DamageSource source, float amount, boolean quiet) {
        // The hold value is written after the clearing pass, so the reflective zeroing cannot
        // overwrite it. The call then returns whatever the damage call reports.
        clearCooldowns(victim);
        victim.f_19802_ = quiet ? QUIET_HOLD : 0;
        victim.f_20898_ = 0.0f;
        return victim.m_6469_(source, amount);
    }

    public static void clearCooldowns(LivingEntity victim) {
        victim.f_19802_ = 0;
        victim.f_20898_ = 0.0f;
        // Each field is written with the setter matching its primitive type. Byte and char never
        // appear here because numeric rejects them.
        for (Field field : CACHE.computeIfAbsent(victim.getClass(), IframeBreaker::scan)) {
            try {
                Class<?> type = field.getType();
                if (type == int.class) {
                    field.setInt(victim, 0);
                } else if (type == float.class) {
                    field.setFloat(victim, 0.0f);
                } else if (type == short.class) {
                    field.setShort(victim, (short) 0);
                } else if (type == long.class) {
                    field.setLong(victim, 0L);
                } else if (type == double.class) {
                    field.setDouble(victim, 0.0);
                }
            } catch (Throwable ignored) {
                // one odd field never sinks the clear
            }
        }
    }

    private static Field[] scan(Class<?> type) {
        List<Field> found = new ArrayList<>();
        // The walk stops before Object. Classes outside OWNERS are skipped without ending the
        // walk, so a foreign subclass still reaches its vanilla ancestors' fields.
        for (Class<?> step = type; step != null && step != Object.class; step = step.getSuperclass()) {
            if (!ours(step)) {
                continue;
            }
            Field[] declared;
            // Classes or fields that refuse reflective access are skipped rather than failing the
            // scan.
            try {
                declared = step.getDeclaredFields();
            } catch (Throwable denied) {
                continue;
            }
            for (Field field : declared) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)
                        || !numeric(field.getType()) || !suspect(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                } catch (Throwable denied) {
                    continue;
                }
                found.add(field);
            }
        }
        return found.toArray(new Field[0]);
    }

    private static boolean numeric(Class<?> type) {
        return type == int.class || type == float.class || type == short.class
                || type == long.class || type == double.class;
    }

    private static boolean ours(Class<?> type) {
        // Plain prefix match on the fully qualified name. For example,
        // net.minecraft.world.entity.LivingEntity matches the first prefix.
        String name = type.getName();
        for (String owner : OWNERS) {
            if (name.startsWith(owner)) {
                return true;
            }
        }
        return false;
    }

    private static boolean suspect(String name) {
        // Case-insensitive substring test. For example, invulnerableTime lowercases to
        // invulnerabletime, which contains invul, so it qualifies.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String fragment : COOLDOWN_NAMES) {
            if (lower.contains(fragment)) {
                return true;
            }
        }
        return false;
    }
}
