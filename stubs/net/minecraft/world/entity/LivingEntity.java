// Stand-in for Minecraft's LivingEntity (not the real game): health, attributes, effects, damage, death, item use.
package net.minecraft.world.entity;

import java.util.*;
import com.google.common.collect.Multimap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final EnumMap<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health, absorption;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp;
    protected Player lastHurtByPlayer;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    public boolean f_20911_;
    public int f_20913_;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public boolean f_20890_;
    public float f_20898_;
    public int f_20916_, f_20917_, f_20919_;
    public float f_20900_, f_20901_, f_20902_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        if (supplier == null) supplier = m_21183_().m_22265_();
        for (Map.Entry<Attribute, Double> e : supplier.values.entrySet()) {
            AttributeInstance inst = new AttributeInstance(e.getKey());
            inst.m_22100_(e.getValue());
            attributes.put(e.getKey(), inst);
        }
        this.health = m_21233_();
        for (EquipmentSlot slot : EquipmentSlot.values()) { equipment.put(slot, ItemStack.f_41583_); lastEquipment.put(slot, ItemStack.f_41583_); }
        this.f_20885_ = this.f_20883_ = m_146908_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    protected void m_8097_() {}

    // ---- attributes ----
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }
    /** Adds a default-valued attribute (used when a type's defaults are extended after spawn). */
    public double m_21133_(Attribute attribute) { AttributeInstance i = m_21051_(attribute); return i == null ? 0 : i.m_22135_(); }
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    // ---- health ----
    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    /**
     * Forge posts a heal event first and stops if the amount it returns is zero or less, but this
     * stub heals directly.
     */
    public void m_5634_(float amount) { if (m_21223_() > 0) m_21153_(m_21223_() + amount); }
    public float m_6103_() { return absorption; }
    public void m_7911_(float amount) { this.absorption = Math.max(0, amount); }
    public boolean m_21224_() { return health <= 0; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0; }
    /** Living things can be hit (by projectiles, picks) while they are in the world. */
    @Override public boolean m_6087_() { return !m_213877_(); }
    public MobType m_6336_() { return MobType.f_21640_; }

    // ---- effects ----
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    public boolean m_7292_(MobEffectInstance instance) { return m_147207_(instance, null); }

    public boolean m_147207_(MobEffectInstance instance, Entity source) {
        if (!m_7301_(instance)) return false;
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            instance.m_19544_().addModifiers(this, instance.m_19564_());
            return true;
        }
        int oldAmp = old.m_19564_();
        if (old.m_19558_(instance)) {
            old.m_19544_().removeModifiers(this, oldAmp);
            old.m_19544_().addModifiers(this, old.m_19564_());
            return true;
        }
        return false;
    }

    public void m_147215_(MobEffectInstance instance, Entity source) {
        MobEffectInstance old = activeEffects.put(instance.m_19544_(), instance);
        if (old != null) old.m_19544_().removeModifiers(this, old.m_19564_());
        instance.m_19544_().addModifiers(this, instance.m_19564_());
    }

    public boolean m_7301_(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DEFAULT) return event.getResult() == Event.Result.ALLOW;
        if (m_6336_() == MobType.f_21641_) {
            MobEffect e = instance.m_19544_();
            return e != MobEffects.f_19605_ && e != MobEffects.f_19614_;
        }
        return true;
    }

    public boolean m_21195_(MobEffect effect) {
        // Forge posts a cancelable removal event before this, but this stub removes the effect
        // unconditionally.
        MobEffectInstance old = activeEffects.remove(effect);
        if (old == null) return false;
        effect.removeModifiers(this, old.m_19564_());
        return true;
    }


    protected void m_21217_() {
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance inst = activeEffects.get(effect);
            if (inst != null && !inst.m_19552_(this)) m_21195_(effect);
        }
    }

    // ---- equipment ----
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.get(slot); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack == null ? ItemStack.f_41583_ : stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    /**
     * Vanilla records the hand, restarts only a swing past half its length and on a server sends
     * it to watchers, but this stub ignores both arguments.
     */
    public void m_21011_(InteractionHand hand, boolean broadcast) { f_20911_ = true; f_20913_ = 0; }
    public void m_21190_(InteractionHand hand) {}

    /** Moves attribute modifiers of equipment that changed since the last tick. */
    private void updateEquipmentModifiers() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot), before = lastEquipment.get(slot);
            if (now == before) continue;
            if (!before.m_41619_()) applyModifiers(before.m_41720_().m_7167_(slot), false);
            if (!now.m_41619_()) applyModifiers(now.m_41720_().m_7167_(slot), true);
            lastEquipment.put(slot, now);
        }
    }

    private void applyModifiers(Multimap<Attribute, AttributeModifier> mods, boolean add) {
        mods.forEach((attribute, mod) -> {
            AttributeInstance inst = m_21051_(attribute);
            if (inst == null) return;
            inst.m_22120_(mod.m_22209_());
            if (add) inst.m_22118_(mod);
        });
    }

    // ---- item use ----
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        int duration = stack.m_41720_().m_8105_(stack);
        if (duration <= 0) return;
        useItem = stack; usedHand = hand; useItemRemaining = duration;
    }
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }
    public int m_21212_() { return useItemRemaining; }
    public InteractionHand m_7655_() { return usedHand; }
    public void m_5810_() { useItem = ItemStack.f_41583_; useItemRemaining = 0; }
    public void m_21253_() {
        if (!useItem.m_41619_()) {
            if (!MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, useItem, useItemRemaining))) {
                useItem.m_41720_().m_5551_(useItem, m_9236_(), this, useItemRemaining);
            }
        }
        m_5810_();
    }

    private void updateUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != useItem) { m_5810_(); return; }
        if (MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining))) { m_5810_(); return; }
        if (useItemRemaining > 0) useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        if (--useItemRemaining <= 0 && !m_9236_().f_46443_) {
            ItemStack used = useItem;
            ItemStack result = used.m_41720_().m_5922_(used, m_9236_(), this);
            if (result != used) m_21008_(usedHand, result);
            m_5810_();
        }
    }

    // ---- damage ----
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public LivingEntity m_21214_() { return lastHurtMob; }
    public void m_21335_(Entity target) { if (target instanceof LivingEntity l) lastHurtMob = l; }
    public void m_6703_(LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = f_19797_; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Forge posts a cancelable attack event first, and vanilla also handles shield blocking
        // and wakes a sleeper, but this stub does neither.
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (m_21023_(MobEffects.f_19607_) && source.isFire()) return false;
        boolean full = true;
        if (f_19802_ > 10) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
            full = false;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20917_ = f_20916_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) m_6703_(living);
        if (attacker instanceof Player player) lastHurtByPlayer = player;
        if (full) {
            f_19864_ = true;
            Entity direct = source.m_7640_();
            if (direct != null && direct != this) {
                double dx = direct.m_20185_() - m_20185_(), dz = direct.m_20189_() - m_20189_();
                // When the attacker is this close, vanilla picks a tiny random direction and still
                // pushes, but this stub skips the push.
                if (dx * dx + dz * dz > 1.0e-4) m_147240_(0.4, dx, dz);
            }
        }
        // Vanilla first lets a held totem of undying prevent the death, but this stub never does.
        if (m_21224_()) m_6667_(source);
        return true;
    }

    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0) return;
        amount = m_21161_(source, amount);
        amount = m_6515_(source, amount);
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        amount -= absorbed;
        // Forge posts a second cancelable damage event on the amount left after absorption, but
        // this stub subtracts that amount directly.
        if (amount != 0) m_21153_(m_21223_() - amount);
    }

    protected float m_21161_(DamageSource source, float amount) {
        // Vanilla skips this for damage that bypasses armor and wears the armor down, but this
        // stub always reduces the damage and never damages armor.
        float armor = m_21230_(), tough = (float) m_21133_(Attributes.f_22285_);
        float f = 2.0f + tough / 4.0f;
        float g = Math.max(armor * 0.2f, Math.min(armor - amount / f, 20.0f));
        return amount * (1.0f - g / 25.0f);
    }

    protected float m_6515_(DamageSource source, float amount) {
        MobEffectInstance res = m_21124_(MobEffects.f_19606_);
        // Vanilla also applies protection enchantments on worn gear here, but this stub applies
        // only the effect.
        if (res != null) amount = Math.max(amount * (25 - (res.m_19564_() + 1) * 5) / 25.0f, 0.0f);
        return amount;
    }

    public void m_147240_(double strength, double x, double z) {
        // Forge posts a cancelable knockback event that can change strength and direction, but
        // this stub does not.
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        f_19812_ = true;
        Vec3 v = m_20184_();
        Vec3 d = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
        m_20334_(v.f_82479_ / 2 - d.f_82479_, m_20096_() ? Math.min(0.4, v.f_82480_ / 2 + strength) : v.f_82480_, v.f_82481_ / 2 - d.f_82481_);
    }

    @Override
    public boolean m_142535_(float fall, float multiplier, DamageSource source) {
        // Vanilla also subtracts the jump-boost amplifier and Forge posts a fall event, but this
        // stub uses the raw distance.
        int damage = (int) Math.ceil((fall - 3.0f) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (m_213877_() || f_20890_) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            // Vanilla returns here without changing health, but this stub lifts a cancelled death
            // just above zero.
            if (m_21223_() <= 0) m_21153_(0.0001f);
            return;
        }
        f_20890_ = true;
        if (m_21223_() > 0) health = 0;
        if (m_9236_() instanceof ServerLevel) m_6668_(source);
    }

    protected void m_6668_(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        int looting = 0;
        if (source.m_7639_() instanceof LivingEntity killer) looting = net.minecraft.world.item.enchantment.EnchantmentHelper.m_44843_(net.minecraft.world.item.enchantment.Enchantments.f_44982_, killer.m_21205_());
        collectDrops(source, looting, drops);
        LivingDropsEvent event = new LivingDropsEvent(this, source, drops, looting);
        if (!MinecraftForge.EVENT_BUS.post(event)) for (ItemEntity item : event.getDrops()) m_9236_().m_7967_(item);
    }

    /** Drops worn and held items; subclasses (and loot tables) add to the list. */
    protected void collectDrops(DamageSource source, int looting, List<ItemEntity> drops) {}

    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_()) return null;
        // Vanilla adds the item to the level or to captured drops and returns null on a client,
        // but this stub only builds it.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        item.m_32010_(10);
        return item;
    }

    public int m_213860_() { return 0; }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        // Vanilla also returns false when the eyes are more than 128 blocks apart, but this stub
        // has no distance limit.
        net.minecraft.world.level.ClipContext ctx = new net.minecraft.world.level.ClipContext(m_146892_(), other.m_146892_(),
                net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, this);
        return m_9236_().m_45547_(ctx).m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS;
    }
    public boolean m_6147_() { return false; }

    protected void m_6153_() {
        if (++f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) {
            int xp = m_213860_();
            if (lastHurtByPlayer != null || this instanceof Player) {
                LivingExperienceDropEvent event = new LivingExperienceDropEvent(this, xp);
                if (!MinecraftForge.EVENT_BUS.post(event)) xp = event.getDroppedExperience(); else xp = 0;
                if (xp > 0 && m_9236_() instanceof ServerLevel server) ExperienceOrb.m_147082_(server, m_20182_(), xp);
            }
            m_142687_(RemovalReason.KILLED);
        }
    }

    // ---- ticking ----
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        updateUsingItem();
        if (!m_9236_().f_46443_) updateEquipmentModifiers();
        if (f_20916_ > 0) f_20916_--;
        if (f_20911_ && ++f_20913_ >= 6) { f_20911_ = false; f_20913_ = 0; }
        if (m_21224_()) { m_6153_(); return; }
        if (!m_9236_().f_46443_) m_21217_();
        m_8107_();
        double moved = Math.hypot(m_20185_() - f_19854_, m_20189_() - f_19856_);
        f_267362_.m_267566_((float) Math.min(moved * 4.0, 1.0), 0.4f);
        f_19787_ += (float) moved * 0.6f;
    }

    /** Per-tick living update: AI hooks, then movement; a client copy is only moved to where the server says. */
    public void m_8107_() {
        if (m_9236_().f_46443_) return;
        m_6140_();
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    protected void m_6140_() {}

    /** Applies gravity, the mob's walking input along its facing, friction, and moves with collisions. */
    public void m_7023_(Vec3 input) {
        Vec3 v = m_20184_();
        double speed = m_21133_(Attributes.f_22279_);
        boolean ground = m_20096_();
        if (input.m_82556_() > 1.0e-7) {
            double yaw = m_146908_() * 0.017453292;
            double sin = Math.sin(yaw), cos = Math.cos(yaw);
            // Vanilla scales ground input by the friction of the block underfoot, but this stub
            // uses a fixed 0.4 of the speed on any ground.
            double a = ground ? speed * 0.4 : 0.02;
            v = v.m_82520_((input.f_82479_ * cos - input.f_82481_ * sin) * a, 0, (input.f_82481_ * cos + input.f_82479_ * sin) * a);
        }
        moveWithCollisions(v);
        v = m_20184_();
        double fy = m_20068_() ? v.f_82480_ * 0.98 : (v.f_82480_ - 0.08) * 0.98;
        double fr = m_20096_() ? 0.546 : 0.91;
        m_20334_(v.f_82479_ * fr, fy, v.f_82481_ * fr);
    }

    // ---- NBT ----
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128350_("AbsorptionAmount", absorption);
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
        ListTag effects = new ListTag();
        for (MobEffectInstance inst : activeEffects.values()) effects.add(inst.m_19555_(new CompoundTag()));
        if (!effects.isEmpty()) tag.m_128365_("ActiveEffects", effects);
        CompoundTag bases = new CompoundTag();
        attributes.forEach((a, i) -> { String key = a.m_22087_(); if (key != null) bases.m_128347_(key, i.m_22115_()); });
        // Vanilla saves attributes as a list with modifiers under another key and leaves gear to
        // subclasses, so these tags differ from game saves.
        tag.m_128365_("AttributeBases", bases);
        CompoundTag gear = new CompoundTag();
        equipment.forEach((slot, stack) -> { if (!stack.m_41619_()) gear.m_128365_(slot.name(), stack.m_41739_(new CompoundTag())); });
        tag.m_128365_("Equipment", gear);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        CompoundTag bases = tag.m_128469_("AttributeBases");
        attributes.forEach((a, i) -> { String key = a.m_22087_(); if (key != null && bases.m_128441_(key)) i.m_22100_(bases.m_128459_(key)); });
        CompoundTag gear = tag.m_128469_("Equipment");
        for (EquipmentSlot slot : EquipmentSlot.values()) if (gear.m_128441_(slot.name())) m_8061_(slot, ItemStack.m_41712_(gear.m_128469_(slot.name())));
        ListTag effects = tag.m_128437_("ActiveEffects", Tag.TAG_COMPOUND);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance inst = MobEffectInstance.m_19560_(effects.m_128728_(i));
            if (inst != null) m_147215_(inst, null);
        }
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        absorption = tag.m_128457_("AbsorptionAmount");
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
    }
}
