/*
 * Registers four Starcalling attributes in the attribute registry under the mod id, then attaches
 * each one to every living entity type that lacks it. The static RegistryObject fields are created
 * lazily through the deferred register. The nested Setup class listens on the mod bus and reads
 * those fields with get() when attributes are being assigned to entity types. Every attribute
 * defaults to 0, so an entity without modifiers reads zero for all four.
 */
package com.example.goetyastrology.astrology;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModAttributes {
    /**
     * Holds the suppliers below; each attribute object is built only when this register runs,
     * which is why Setup reads them through get() rather than at class load.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "goety_astrology");

    /**
     * Potency ranges from 0 to 1024 with default 0; RangedAttribute clamps a computed value into
     * that range, so stacked modifiers top out at 1024.
     */
    public static final RegistryObject<Attribute> STARCALLING_POTENCY = ATTRIBUTES.register("starcalling_potency",
            () -> new RangedAttribute("attribute.name.goety_astrology.starcalling_potency", 0.0, 0.0, 1024.0)
                    .m_22084_(true));

    /**
     * Discount, cast speed and cooldown share the range 0 to 100, also with default 0.
     */
    public static final RegistryObject<Attribute> STARCALLING_DISCOUNT = ATTRIBUTES.register("starcalling_discount",
            () -> new RangedAttribute("attribute.name.goety_astrology.starcalling_discount", 0.0, 0.0, 100.0)
                    .m_22084_(true));

    public static final RegistryObject<Attribute> STARCALLING_CAST_SPEED = ATTRIBUTES.register("starcalling_cast_speed",
            () -> new RangedAttribute("attribute.name.goety_astrology.starcalling_cast_speed", 0.0, 0.0, 100.0)
                    .m_22084_(true));

    public static final RegistryObject<Attribute> STARCALLING_COOLDOWN = ATTRIBUTES.register("starcalling_cooldown",
            () -> new RangedAttribute("attribute.name.goety_astrology.starcalling_cooldown", 0.0, 0.0, 100.0)
                    .m_22084_(true));

    @Mod.EventBusSubscriber(modid = "goety_astrology", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Setup {
        // Gives every living entity type the Starcalling attributes it doesn't have yet.
        @SubscribeEvent
        public static void onAttributeModification(EntityAttributeModificationEvent event) {
            // The event's types are the living entity types.
            for (EntityType<? extends LivingEntity> type : event.getTypes()) {
                // Checking has before add keeps an attribute that a type already carries, from
                // this mod or another, and leaves its existing base value unchanged.
                if (!event.has(type, STARCALLING_POTENCY.get())) event.add(type, STARCALLING_POTENCY.get());
                if (!event.has(type, STARCALLING_DISCOUNT.get())) event.add(type, STARCALLING_DISCOUNT.get());
                if (!event.has(type, STARCALLING_CAST_SPEED.get())) event.add(type, STARCALLING_CAST_SPEED.get());
                if (!event.has(type, STARCALLING_COOLDOWN.get())) event.add(type, STARCALLING_COOLDOWN.get());
            }
        }
    }
}
