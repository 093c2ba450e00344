// Stand-in for Minecraft's BuiltInLootTables (not the real game): ids of vanilla loot tables the mod names.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class BuiltInLootTables {
    /** The empty table. */
    public static final ResourceLocation f_78712_ = new ResourceLocation("minecraft", "empty");
}
