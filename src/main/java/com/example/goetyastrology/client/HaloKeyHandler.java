package com.example.goetyastrology.client;

import com.example.goetyastrology.ModNetwork;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Sends the halo skill toggle to the server each time the Activate Halo key is pressed. */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class HaloKeyHandler {
    private HaloKeyHandler() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        while (ModKeybinds.ACTIVATE_HALO.m_90859_()) {
            ModNetwork.CHANNEL.sendToServer(new ModNetwork.HaloTogglePacket());
        }
    }
}
