// Stand-in for Minecraft's DamageSources (not the real game): ready-made sources over the damage type registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> types;
    public DamageSources(RegistryAccess access) { this.types = access.m_175515_(Registries.f_268580_); }
    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(types.m_246971_(key)); }
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(types.m_246971_(key), direct, causing); }
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource lava() { return source(DamageTypes.LAVA); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource inFire() { return source(DamageTypes.IN_FIRE); }
    public DamageSource m_269548_() { return source(DamageTypes.LIGHTNING_BOLT); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource m_269333_(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }
    public DamageSource mobProjectile(Entity projectile, LivingEntity owner) { return source(DamageTypes.MOB_PROJECTILE, projectile, owner); }
    /**
     * The game picks player_explosion whenever both entities are given, whatever they are; this
     * stub picks it only when the causing entity is a Player.
     */
    public DamageSource m_269036_(Entity direct, Entity causing) {
        return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
}
