/*
 * Plugs the mod into JEI. It registers the focus lens category and fills it with conversions,
 * marks the focus lens item as that category's catalyst, adds info pages for two drop-only items,
 * and hides three items once the runtime is up. Conversions that need the goety mod's items look
 * them up in the Forge item registry by id, and addConversion leaves out any conversion whose
 * input or catalyst came back empty.
 */
package com.example.goetyastrology.compat.jei;

import com.example.goetyastrology.ModBlocks;
import com.example.goetyastrology.ModItems;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

@JeiPlugin
public class JEIPlugin implements IModPlugin {

    /**
     * Identifies this plugin to JEI as goety_astrology:jei.
     */
    private static final ResourceLocation UID =
            new ResourceLocation("goety_astrology", "jei");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(
                new FocusLensCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Conversions are collected first and registered in one call, so any skipped below simply
        // leave the list shorter.
        List<FocusLensRecipe> recipes = new ArrayList<>();

        // goety ingredients resolved by id, so a missing piece merely
        // drops its recipe rather than breaking JEI
        addConversion(recipes, goetyStack("shadow_essence"),
                new ItemStack(ModItems.CONCENTRATED_LUNATIGEM.get()),
                new ItemStack(ModItems.LUNACY.get()));
        // Both the input and the catalyst here come from registry lookups, so either one being
        // absent drops this conversion.
        addConversion(recipes, goetyStack("ectoplasm"),
                goetyStack("haunted_glass"),
                new ItemStack(ModItems.CELESTIAL_ECTOPLASM.get()));

        // The list may be empty if both conversions were dropped.
        registration.addRecipes(FocusLensCategory.TYPE, recipes);
        // Info pages are added whether or not any conversion survived.
        addDropInfo(registration);
    }

    /**
     * Only the input and catalyst are tested for emptiness; the output is used as given.
     */
    private static void addConversion(List<FocusLensRecipe> recipes,
                                      ItemStack input, ItemStack catalyst,
                                      ItemStack output) {
        if (!input.m_41619_() && !catalyst.m_41619_()) {
            recipes.add(new FocusLensRecipe(input, catalyst, output));
        }
    }

    private static ItemStack goetyStack(String path) {
        Item item = ForgeRegistries.ITEMS.getValue(
                new ResourceLocation("goety", path));
        // A null registry result becomes the empty stack; a found item gives a one-item stack.
        return item == null ? ItemStack.f_41583_ : new ItemStack(item);
    }

    // drop-only items get an info page instead of a recipe
    private static void addDropInfo(IRecipeRegistration registration) {
        // Each page's text comes from the given translation key.
        registration.addItemStackInfo(
                new ItemStack(ModItems.FALLING_STAR_SHARD.get()),
                Component.m_237115_(
                        "jei.goety_astrology.drops.falling_star_shard"));
        registration.addItemStackInfo(
                new ItemStack(ModItems.CELESTIAL_ECTOPLASM.get()),
                Component.m_237115_(
                        "jei.goety_astrology.drops.celestial_ectoplasm"));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Shows the focus lens item alongside the category, tying it to the conversions listed
        // under TYPE.
        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.FOCUS_LENS_ITEM.get()),
                FocusLensCategory.TYPE);
    }

    /**
     * Removes these items from JEI's ingredient list at runtime.
     */
    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        // Hides one stack each of LICH_SEVEN_CURSES, LICH_SOUL_CRYSTAL and SEALED_SHARD.
        jeiRuntime.getIngredientManager().removeIngredientsAtRuntime(
                VanillaTypes.ITEM_STACK,
                List.of(new ItemStack(ModItems.LICH_SEVEN_CURSES.get()),
                        new ItemStack(ModItems.LICH_SOUL_CRYSTAL.get()),
                        new ItemStack(ModItems.SEALED_SHARD.get())));
    }
}
