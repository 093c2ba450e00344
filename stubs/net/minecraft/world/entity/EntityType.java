// Stand-in for Minecraft's EntityType (not the real game): factory, category, size, save flag; vanilla types the mod names.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> f_20465_ = vanilla("lightning_bolt", Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20698_().m_20699_(0.0f, 0.0f));
    public static final EntityType<Zombie> f_20501_ = vanilla("zombie", Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f));
    public static final EntityType<Skeleton> f_20524_ = vanilla("skeleton", Builder.<Skeleton>m_20704_(Skeleton::new, MobCategory.MONSTER).m_20699_(0.6f, 1.99f));
    public static final EntityType<Pig> f_20510_ = vanilla("pig", Builder.<Pig>m_20704_(Pig::new, MobCategory.CREATURE).m_20699_(0.9f, 0.9f));
    public static final EntityType<Pillager> f_20513_ = vanilla("pillager", Builder.<Pillager>m_20704_(Pillager::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f));
    public static final EntityType<Vindicator> f_20493_ = vanilla("vindicator", Builder.<Vindicator>m_20704_(Vindicator::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f));
    public static final EntityType<EnderDragon> f_20565_ = vanilla("ender_dragon", Builder.<EnderDragon>m_20704_(EnderDragon::new, MobCategory.MONSTER).m_20719_().m_20699_(16.0f, 8.0f));
    public static final EntityType<ItemEntity> f_20461_ = vanilla("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25f, 0.25f));
    public static final EntityType<ExperienceOrb> f_20570_ = vanilla("experience_orb", Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5f, 0.5f));
    public static final EntityType<AreaEffectCloud> f_20476_ = vanilla("area_effect_cloud", Builder.<AreaEffectCloud>m_20704_(AreaEffectCloud::new, MobCategory.MISC).m_20719_().m_20699_(6.0f, 0.5f));
    public static final EntityType<Player> f_20532_ = vanilla("player", Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20698_().m_20699_(0.6f, 1.8f));

    public interface EntityFactory<T extends Entity> { T m_20721_(EntityType<T> type, Level level); }

    final EntityFactory<T> factory;
    final MobCategory category;
    final float width, height;
    final boolean fireImmune, serialize;
    final int trackingRange, updateInterval;
    private String descriptionId;

    EntityType(Builder<T> b) {
        this.factory = b.factory; this.category = b.category; this.width = b.width; this.height = b.height;
        this.fireImmune = b.fireImmune; this.serialize = b.serialize; this.trackingRange = b.trackingRange; this.updateInterval = b.updateInterval;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, Builder<T> builder) {
        return Registry.registerVanilla(Registry.of(Registries.f_256939_), name, builder.m_20712_(name));
    }

    public static ResourceLocation m_20613_(EntityType<?> type) { return Registry.of(Registries.f_256939_).m_7981_(type); }


    public boolean m_204039_(net.minecraft.tags.TagKey<EntityType<?>> tag) { return Registry.of(Registries.f_256939_).isInTag(tag, this); }
    /**
     * Vanilla returns null when the type's feature flags are not enabled in the level, but this
     * stub always calls the factory.
     */
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    public MobCategory m_20674_() { return category; }
    public AABB m_20585_(double x, double y, double z) { float hw = width / 2.0f; return new AABB(x - hw, y, z - hw, x + hw, y + height, z + hw); }
    public String m_20675_() {
        if (descriptionId == null) { ResourceLocation id = m_20613_(this); descriptionId = id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_(); }
        return descriptionId;
    }
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }
    @Override public String toString() { ResourceLocation id = m_20613_(this); return id == null ? "EntityType[?]" : id.toString(); }

    public static class Builder<T extends Entity> {
        final EntityFactory<T> factory; final MobCategory category;
        float width = 0.6f, height = 1.8f;
        boolean fireImmune, serialize = true;
        int trackingRange = 5, updateInterval = 3;
        Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> m_20719_() { this.fireImmune = true; return this; }
        public Builder<T> m_20698_() { this.serialize = false; return this; }
        public Builder<T> m_20702_(int range) { this.trackingRange = range; return this; }
        public Builder<T> m_20717_(int interval) { this.updateInterval = interval; return this; }
        /**
         * For types that are saved, vanilla uses the id to look up their data-fixer type, but this
         * stub ignores it.
         */
        public EntityType<T> m_20712_(String id) { return new EntityType<>(this); }
    }
}
