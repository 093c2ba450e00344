// Stand-in for Curios' CuriosApi (not the real mod): reaches a wearer's curios inventory.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.CuriosInventory;

public final class CuriosApi {
    private CuriosApi() {
    }

    /** The wearer's inventory; empty for an entity with no curio slots. */
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        CuriosInventory inventory = CuriosInventory.of(entity);
        return inventory == null ? LazyOptional.empty() : LazyOptional.of(() -> inventory);
    }

    /** Ticks everything the entity wears (Curios calls this from each living tick). */
    public static void tickWearer(LivingEntity entity) {
        CuriosInventory inventory = CuriosInventory.of(entity);
        if (inventory != null) inventory.tick();
    }
}
