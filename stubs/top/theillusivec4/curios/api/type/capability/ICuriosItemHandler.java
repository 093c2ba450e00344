// Stand-in for Curios' ICuriosItemHandler (not the real mod): a wearer's whole curios inventory.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {


    Optional<ICurioStacksHandler> getStacksHandler(String identifier);

    /** Every worn stack the filter accepts, slot type by slot type in order. */
    List<SlotResult> findCurios(Predicate<ItemStack> filter);

    /** Puts the stack in the slot as is (no equip checks). */
    void setEquippedCurio(String identifier, int index, ItemStack stack);

    /** Adds slots of a type the wearer already has. */
    void growSlotType(String identifier, int amount);
}
