// Stand-in for Forge's ForgeRegistries (not the real loader): Forge views over the same stores as BuiltInRegistries.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    private ForgeRegistries() {}

    public static final IForgeRegistry<Block> BLOCKS = view(Registries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = view(Registries.ITEM);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = view(Registries.MOB_EFFECT);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = view(Registries.SOUND_EVENT);
    public static final IForgeRegistry<Potion> POTIONS = view(Registries.POTION);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = view(Registries.ENCHANTMENT);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = view(Registries.f_256939_);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = view(Registries.BLOCK_ENTITY_TYPE);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = view(Registries.PARTICLE_TYPE);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = view(Registries.ATTRIBUTE);

    private static <V> IForgeRegistry<V> view(ResourceKey<? extends Registry<V>> key) {
        Registry<V> store = Registry.of(key);
        // Each view is a lambda that hands back the vanilla store itself, so every lookup reads
        // that store directly. Forge's own registries are separate ForgeRegistry objects.
        return () -> store;
    }
}
