// Stand-in for Forge's FMLCommonSetupEvent (not the real loader): common setup, fired on the mod bus.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
