// Stand-in for Minecraft's Potions (not the real game): the vanilla potions the stand-in needs, under minecraft:<name>.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;

public class Potions {
    /** The potion of a stack that names none. */
    public static final Potion f_43598_ = Registry.registerVanilla(Registry.of(Registries.POTION), "empty", new Potion());
    public static final Potion f_43602_ = Registry.registerVanilla(Registry.of(Registries.POTION), "awkward", new Potion());
}
