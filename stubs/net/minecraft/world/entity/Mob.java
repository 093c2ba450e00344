// Stand-in for Minecraft's Mob (not the real game): goal and target selectors by priority, navigation, target, spawn rules.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Each AI step ticks target goals, then goals, then navigation; unlike the game's Mob, it has no
 * move, look or jump control.
 */
public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;
    protected PathNavigation f_21344_;
    private LivingEntity target;
    private boolean persistenceRequired, noAi, spawnCancelled;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21344_ = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0); }

    protected void m_8099_() {}
    protected PathNavigation m_6037_(Level level) { return new PathNavigation(this, level); }
    public PathNavigation m_21573_() { return f_21344_; }

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public boolean m_6779_(LivingEntity target) { return target != this && target.m_6084_(); }

    public void m_21530_() { persistenceRequired = true; }
    public boolean m_6785_(double distance) { return true; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    /** Forge's mark of a spawn refused while finalising it (MobSpawnEvent.FinalizeSpawn#setSpawnCancelled). */
    public final boolean isSpawnCancelled() { return spawnCancelled; }
    public final void setSpawnCancelled(boolean cancel) { spawnCancelled = cancel; }

    /** Mobs of the sun-burning kinds burn while this is true: day, server side, open sky. */
    protected boolean m_21527_() {
        // Burning happens whenever these hold; the game's check also needs enough brightness, a
        // random roll and no rain.
        return m_9236_().m_46461_() && !m_9236_().f_46443_ && !m_20069_() && m_9236_().m_45527_(BlockPos.m_274446_(m_146892_()));
    }

    @Override
    protected void m_6140_() {
        if (noAi) return;
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        m_8024_();
    }

    protected void m_8024_() {}

    /** Melee hit with the attack damage attribute. */
    public boolean m_7327_(Entity target) {
        // Only the attack damage attribute counts; the game's version also adds enchantment
        // damage, knockback and fire.
        float damage = (float) m_21133_(Attributes.f_22281_);
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hit) m_21335_(target);
        return hit;
    }

    @Override public int m_213860_() { return f_21364_; }
    /**
     * Gives null, where the game's Mob gives its type's default loot table.
     */
    protected ResourceLocation m_7582_() { return null; }

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) { return data; }
    public float m_21692_(BlockPos pos, LevelAccessor level) { return 0.0f; }
    public boolean m_5545_(LevelAccessor level, MobSpawnType reason) { return m_21692_(m_20183_(), level) >= 0.0f; }
    public boolean m_6914_(LevelAccessor level) { return level instanceof Level l && l.m_45772_(m_20191_()); }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        if (noAi) tag.m_128379_("NoAI", true);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
    }
}
