// Stand-in for Forge's StrictNBTIngredient (not the real Forge): matches one item whose NBT equals the given stack's exactly.
package net.minecraftforge.common.crafting;

import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class StrictNBTIngredient extends Ingredient {
    private final ItemStack stack;

    protected StrictNBTIngredient(ItemStack stack) {
        super(stack);
        this.stack = stack.m_41777_();
    }

    public static StrictNBTIngredient of(ItemStack stack) { return new StrictNBTIngredient(stack); }

    @Override
    public boolean test(@Nullable ItemStack input) {
        return input != null && input.m_41720_() == stack.m_41720_() && Objects.equals(input.m_41783_(), stack.m_41783_());
    }
}
