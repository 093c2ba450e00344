// Stand-in for JEI's IGuiHelper (not the real mod): makes the standard drawables.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {
    IDrawable createDrawableItemStack(ItemStack stack);

    IDrawableStatic getSlotDrawable();

    IDrawableStatic getRecipePlusSign();

    IDrawableStatic getRecipeArrow();

    IDrawableAnimated createAnimatedRecipeArrow(int ticksPerCycle);
}
