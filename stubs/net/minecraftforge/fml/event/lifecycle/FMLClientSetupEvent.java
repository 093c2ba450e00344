// Stand-in for Forge's FMLClientSetupEvent (not the real loader): client setup, fired on the mod bus.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
