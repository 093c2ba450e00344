// Stand-in for the Curios mod's main class (not the real mod): ticks worn curios every living tick, puts curios on from a right-click, draws them on players (client).
package top.theillusivec4.curios;

import net.minecraft.world.InteractionResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.client.CuriosLayer;
import top.theillusivec4.curios.common.CuriosInventory;

@Mod("curios")
public class Curios {
    public Curios() {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingEvent.LivingTickEvent.class,
                event -> CuriosApi.tickWearer(event.getEntity()));
        // A right-click with a curio that agrees puts it on in the first free slot that fits, instead of the item's own use.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, PlayerInteractEvent.RightClickItem.class, event -> {
            CuriosInventory inventory = event.getEntity().m_9236_().f_46443_ ? null : CuriosInventory.of(event.getEntity());
            if (inventory != null && inventory.tryEquip(event.getItemStack(), true)) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
        });
        if (FMLEnvironment.dist == Dist.CLIENT) {
            FMLJavaModLoadingContext.get().getModEventBus().addListener(EventPriority.NORMAL, false,
                    EntityRenderersEvent.AddLayers.class, CuriosLayer::addTo);
        }
    }
}
