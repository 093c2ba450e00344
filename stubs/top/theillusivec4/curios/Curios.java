// Stand-in for the Curios mod's main class (not the real mod): ticks worn curios every living tick.
package top.theillusivec4.curios;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.common.Mod;
import top.theillusivec4.curios.api.CuriosApi;

@Mod("curios")
public class Curios {
    public Curios() {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingEvent.LivingTickEvent.class,
                event -> CuriosApi.tickWearer(event.getEntity()));
    }
}
