// Stand-in for the Goety mod's main class (not the real mod): registers the Goety content the add-on relies on.
package com.Polarice3.Goety;

import com.Polarice3.Goety.common.blocks.ModBlocks;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.hostile.Wight;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.config.MobsConfig;
import com.Polarice3.Goety.init.ModSounds;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(Goety.MOD_ID)
public class Goety {
    public static final String MOD_ID = "goety";
    /** Side access: the client's own player (null with no client world). */
    public static final Proxy PROXY = () -> Minecraft.m_91087_() == null ? null : Minecraft.m_91087_().f_91074_;

    public Goety() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(bus);
        ModBlocks.BLOCK_ENTITIES.register(bus);
        ModItems.ITEMS.register(bus);
        ModEnchantments.ENCHANTMENTS.register(bus);
        ModSounds.SOUNDS.register(bus);
        ModEntityType.ENTITY_TYPES.register(bus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, MobsConfig.SPEC);
        bus.addListener(EventPriority.NORMAL, false, EntityAttributeCreationEvent.class,
                event -> event.put(ModEntityType.WIGHT.get(), Wight.setCustomAttributes().m_22265_()));
    }

    public interface Proxy {
        @Nullable
        Player getPlayer();
    }
}
