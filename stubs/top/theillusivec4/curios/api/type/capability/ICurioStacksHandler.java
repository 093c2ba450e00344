// Stand-in for Curios' ICurioStacksHandler (not the real mod): the stacks of one slot type on one wearer.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;

public interface ICurioStacksHandler {
    String getIdentifier();

    int getSlots();

    ItemStack getStackInSlot(int index);
}
