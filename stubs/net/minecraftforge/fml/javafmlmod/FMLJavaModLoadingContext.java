// Stand-in for Forge's FMLJavaModLoadingContext (not the real loader): hands the mod its own event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext active = new FMLJavaModLoadingContext(new EventBus());
    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(IEventBus modEventBus) { this.modEventBus = modEventBus; }

    public static FMLJavaModLoadingContext get() { return active; }

    /** Set by the loader before it constructs a mod. */
    public static void setActive(FMLJavaModLoadingContext context) { active = context; }

    public IEventBus getModEventBus() { return modEventBus; }
}
