/*
 * Boots a world and reads the JEI runtime built from the mod's plugin. It checks the focus lens
 * category's title, its two recipes as laid out slot by slot, and the focus lens item as its only
 * catalyst. It also checks the info text for two items and that three items are left out of the
 * ingredient list. Recipes are compared in list order, so they must keep the order shown.
 */
package com.example.goetyastrology.compat.jei;

import static org.junit.jupiter.api.Assertions.*;

import com.example.goetyastrology.ModBlocks;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.TestWorlds;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.JeiRuntime;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.StandInGame;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 12: what the mod's JEI plugin gives the recipe viewer the started client loads. */
class JeiPageTest {
    @Test
    void focusLensPageCatalystInfoAndHiddenItems(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        JeiRuntime jei = game.jei();

        assertEquals("Focus Lens Conversion", jei.categories.get(FocusLensCategory.TYPE).getTitle().getString());
        // Each recipe is cast to FocusLensRecipe and turned into one line by describe, so the
        // expected strings fix both the slot roles and their order.
        List<String> recipes = jei.recipes.get(FocusLensCategory.TYPE).stream()
                .map(r -> describe(jei, (FocusLensRecipe) r)).collect(Collectors.toList());
        assertEquals(List.of(
                "INPUT goety:shadow_essence, CATALYST goety_astrology:concentrated_lunatigem, OUTPUT goety_astrology:lunacy",
                "INPUT goety:ectoplasm, CATALYST goety:haunted_glass, OUTPUT goety_astrology:celestial_ectoplasm"), recipes);
        assertEquals(List.of(ModBlocks.FOCUS_LENS_ITEM.get()),
                jei.catalysts.get(FocusLensCategory.TYPE).stream().map(ItemStack::m_41720_).toList());

        // Only the first line of each info page is read. toMap throws if one item had two pages,
        // and the size check then requires exactly two items with info.
        Map<Item, String> info = jei.infoPages.entrySet().stream().collect(Collectors.toMap(
                e -> e.getKey().m_41720_(), e -> e.getValue().get(0).getString()));
        assertEquals(2, info.size());
        assertTrue(info.get(ModItems.FALLING_STAR_SHARD.get()).startsWith("Dropped by wild star servants"));
        assertTrue(info.get(ModItems.CELESTIAL_ECTOPLASM.get()).startsWith("Made from ectoplasm"));

        List<Item> shown = jei.ingredients.stream().map(ItemStack::m_41720_).toList();
        for (Item hidden : List.of(ModItems.LICH_SEVEN_CURSES.get(), ModItems.LICH_SOUL_CRYSTAL.get(), ModItems.SEALED_SHARD.get())) {
            assertFalse(shown.contains(hidden), hidden + " hidden");
        }
        assertTrue(shown.contains(ModItems.LUNACY.get()), "others still listed");
        game.stop();
    }

    /** The recipe as the category lays it out: each slot's role and item. */
    private static String describe(JeiRuntime jei, FocusLensRecipe recipe) {
        // Each slot contributes its role and the registry id of its first stack's item; slots are
        // joined with ", " in the order layout returns them.
        return jei.layout(FocusLensCategory.TYPE, recipe).stream()
                .map(slot -> slot.getKey() + " " + ForgeRegistries.ITEMS.getKey(slot.getValue().get(0).m_41720_()))
                .collect(Collectors.joining(", "));
    }
}
