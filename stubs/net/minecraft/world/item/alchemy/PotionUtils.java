// Stand-in for Minecraft's PotionUtils (not the real game): the potion id kept in a stack's "Potion" tag.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    /**
     * Copies only the potion's own effects; Minecraft also adds the effects listed in the stack's
     * CustomPotionEffects tag.
     */
    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        List<MobEffectInstance> effects = new ArrayList<>();
        for (MobEffectInstance effect : m_43579_(stack).m_43488_()) {
            effects.add(new MobEffectInstance(effect));
        }
        return effects;
    }

    public static Potion m_43579_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_("Potion", 8)) {
            return Potions.f_43598_;
        }
        Potion potion = Registry.of(Registries.POTION).get(new ResourceLocation(tag.m_128461_("Potion")));
        return potion == null ? Potions.f_43598_ : potion;
    }

    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        ResourceLocation key = Registry.of(Registries.POTION).m_7981_(potion);
        if (potion == Potions.f_43598_ || key == null) {
            stack.m_41784_().m_128473_("Potion");
        } else {
            stack.m_41784_().m_128359_("Potion", key.toString());
        }
        return stack;
    }
}
