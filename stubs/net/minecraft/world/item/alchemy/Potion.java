// Stand-in for Minecraft's Potion (not the real game): a named set of effect instances.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    private final List<MobEffectInstance> effects;

    public Potion(MobEffectInstance... effects) {
        this.effects = List.of(effects);
    }

    /** Prefix plus the potion's registry path. */
    public String m_43492_(String prefix) {
        ResourceLocation key = Registry.of(Registries.POTION).m_7981_(this);
        return prefix + (key == null ? "empty" : key.getPath());
    }

    public List<MobEffectInstance> m_43488_() {
        return this.effects;
    }
}
