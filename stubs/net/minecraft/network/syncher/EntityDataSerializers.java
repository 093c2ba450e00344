// Stand-in for Minecraft's EntityDataSerializers (not the real game): serializers the mod names.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

/**
 * These serializers only copy values; the game's also write and read them for packets.
 */
public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>() { public ItemStack m_7020_(ItemStack v) { return v.m_41777_(); } };
    public static final EntityDataSerializer<java.util.Optional<java.util.UUID>> f_135041_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {};
}
