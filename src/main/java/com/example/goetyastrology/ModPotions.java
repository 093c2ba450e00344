/*
 * Registers two potions that each apply one mod effect, and adds three brewing recipes between
 * them once common setup runs. The nested Brewing class is picked up on the mod bus, queues its
 * recipe work onto the main thread, and builds every recipe input and output through potionStack.
 * The recipes call get() on the potion entries, so they depend on the POTIONS register having been
 * attached and populated first.
 */
package com.example.goetyastrology;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.brewing.BrewingRecipe;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.crafting.StrictNBTIngredient;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModPotions {
    /**
     * Entries below are only created if this register is attached to the mod event bus.
     */
    public static final DeferredRegister<Potion> POTIONS =
            DeferredRegister.create(ForgeRegistries.POTIONS, "goety_astrology");

    /**
     * The effect is looked up inside the supplier, so it is read when the potion registry fires
     * rather than at class load; 3600 ticks is 180 seconds at 20 ticks per second.
     */
    public static final RegistryObject<Potion> LUNATICAL_POTION = POTIONS.register("lunatical",
            () -> new Potion(new MobEffectInstance(ModEffects.LUNATICAL.get(), 3600)));

    // Potion that grants the hallucination addiction effect.
    public static final RegistryObject<Potion> CRUDE_MOON_SAP_POTION = POTIONS.register("crude_moon_sap",
            () -> new Potion(new MobEffectInstance(ModEffects.HALLUCINATION_ADDICTION.get(), 3600)));

    /**
     * Static subscriber on the MOD bus, so onCommonSetup is found by annotation scan without
     * manual registration.
     */
    @Mod.EventBusSubscriber(modid = "goety_astrology", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Brewing {
        // Brewing recipes are registered on the main thread during common setup.
        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            // The work runs after registration has finished, so every get() and the
            // goety:void_bottle lookup inside resolve here, which also ties the second recipe to
            // that item already being registered.
            event.enqueueWork(() -> {
                // Awkward potion + Moonflower Nectar -> Crude Moon Sap.
                BrewingRecipeRegistry.addRecipe(new BrewingRecipe(
                        StrictNBTIngredient.of(potionStack(Potions.f_43602_)),
                        Ingredient.m_43929_(ModItems.MOONFLOWER_NECTAR_BOTTLE.get()),
                        potionStack(CRUDE_MOON_SAP_POTION.get())));

                // Crude Moon Sap + Goety void bottle -> Lunatical. The Void Bottle item
                // is looked up by id.
                BrewingRecipeRegistry.addRecipe(new BrewingRecipe(
                        StrictNBTIngredient.of(potionStack(CRUDE_MOON_SAP_POTION.get())),
                        Ingredient.m_43929_(ForgeRegistries.ITEMS.getValue(new ResourceLocation(
                                "goety", "void_bottle"))),
                        potionStack(LUNATICAL_POTION.get())));

                // Awkward potion + Lunacy -> Lunatical.
                BrewingRecipeRegistry.addRecipe(new BrewingRecipe(
                        StrictNBTIngredient.of(potionStack(Potions.f_43602_)),
                        Ingredient.m_43929_(ModItems.LUNACY.get()),
                        potionStack(LUNATICAL_POTION.get())));
            });
        }

        /**
         * StrictNBTIngredient needs an exact NBT match, so recipe inputs and outputs must be built
         * the same way for one recipe's output to serve as another's input, e.g. Crude Moon Sap
         * feeding the Lunatical recipe.
         */
        private static ItemStack potionStack(Potion potion) {
            // Each call returns a new one-item stack with the potion written into its tag, so no
            // two recipes share a stack.
            return PotionUtils.m_43549_(new ItemStack(Items.f_42589_), potion);
        }
    }
}
