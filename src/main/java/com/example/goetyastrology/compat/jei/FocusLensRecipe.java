package com.example.goetyastrology.compat.jei;

import net.minecraft.world.item.ItemStack;

/**
 * One focus lens conversion as JEI shows it: the input turns into the output on a focus lens
 * holding the catalyst as its lens.
 */
public class FocusLensRecipe {
    private final ItemStack input;
    private final ItemStack catalyst;
    private final ItemStack output;

    public FocusLensRecipe(ItemStack input, ItemStack catalyst, ItemStack output) {
        this.input = input;
        this.catalyst = catalyst;
        this.output = output;
    }

    public ItemStack getInput() {
        return input;
    }

    public ItemStack getCatalyst() {
        return catalyst;
    }

    public ItemStack getOutput() {
        return output;
    }
}
