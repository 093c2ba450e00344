/*
 * Describes the focus lens conversion for JEI as a 108-by-34 panel with input, catalyst and output
 * slots in one row. The constructor fetches JEI's shared slot, plus and arrow drawables, and works
 * out once where the plus and arrow sit by centring each in the gap between its neighbouring
 * slots. setRecipe places the recipe's three stacks, and draw paints the plus and the animated
 * arrow at those stored positions each frame.
 */
package com.example.goetyastrology.compat.jei;

import com.example.goetyastrology.ModBlocks;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class FocusLensCategory implements IRecipeCategory<FocusLensRecipe> {

    /**
     * Shared key for this category; the plugin registers both the recipes and the catalyst under
     * it.
     */
    public static final RecipeType<FocusLensRecipe> TYPE =
            RecipeType.create("goety_astrology",
                    "focus_lens_conversion", FocusLensRecipe.class);

    // recipe panel, laid out as: slot, plus, slot, arrow, slot
    private static final int WIDTH = 108;
    /**
     * Sizes fit the slot row: 34 is 9 above a 16-pixel slot plus 9 below, and 108 is the output x
     * of 91 plus 16 plus 1, mirroring the input's 1-pixel left margin.
     */
    private static final int HEIGHT = 34;
    private static final int SLOT_Y = 9;
    private static final int INPUT_X = 1;
    private static final int CATALYST_X = 41;
    private static final int OUTPUT_X = 91;

    private final IDrawable icon;
    private final IDrawableStatic slot;
    private final IDrawableStatic plus;
    private final IDrawableAnimated arrow;

    // plus and arrow pixel positions, centred between their slots
    private final int plusX;
    private final int plusY;
    private final int arrowX;
    private final int arrowY;

    public FocusLensCategory(IGuiHelper helper) {
        this.icon = helper.createDrawableItemStack(
                new ItemStack(ModBlocks.FOCUS_LENS_ITEM.get()));
        this.slot = helper.getSlotDrawable();
        this.plus = helper.getRecipePlusSign();

        IDrawableStatic arrowOutline = helper.getRecipeArrow();
        // The animated arrow is what draw paints, cycling over 200 ticks; the static outline is
        // fetched only to measure it for centring.
        this.arrow = helper.createAnimatedRecipeArrow(200);

        // Each gap starts at a slot's right edge (x + 16): the input-to-catalyst gap runs from 17
        // to 41, and the catalyst-to-output gap from 57 to 91.
        this.plusX = centre(INPUT_X + 16, CATALYST_X, plus.getWidth());
        this.plusY = centre(SLOT_Y, SLOT_Y + 16, plus.getHeight());
        this.arrowX = centre(CATALYST_X + 16, OUTPUT_X, arrowOutline.getWidth());
        this.arrowY = centre(SLOT_Y, SLOT_Y + 16, arrowOutline.getHeight());
    }

    /**
     * Offsets size into the middle of the span with integer division; a 13-wide plus between 17
     * and 41 gives 17 + (24 - 13) / 2 = 22, and a size wider than the gap yields a position before
     * from.
     */
    private static int centre(int from, int to, int size) {
        return from + (to - from - size) / 2;
    }

    @Override
    public RecipeType<FocusLensRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("jei.goety_astrology.focus_lens_conversion");
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, FocusLensRecipe recipe, IFocusGroup focuses) {
        // The -1 offsets draw the 18-pixel slot frame one pixel up and left of the 16-pixel item
        // area.
        builder.addSlot(RecipeIngredientRole.INPUT, INPUT_X, SLOT_Y)
                .setBackground(slot, -1, -1)
                .addItemStack(recipe.getInput());

        builder.addSlot(RecipeIngredientRole.CATALYST, CATALYST_X, SLOT_Y)
                .setBackground(slot, -1, -1)
                .addItemStack(recipe.getCatalyst());

        builder.addSlot(RecipeIngredientRole.OUTPUT, OUTPUT_X, SLOT_Y)
                .setBackground(slot, -1, -1)
                .addItemStack(recipe.getOutput());
    }

    @Override
    public void draw(FocusLensRecipe recipe, IRecipeSlotsView recipeSlotsView,
                     GuiGraphics guiGraphics, double mouseX, double mouseY) {
        plus.draw(guiGraphics, plusX, plusY);
        arrow.draw(guiGraphics, arrowX, arrowY);
    }
}
