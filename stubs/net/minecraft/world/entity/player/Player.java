// Stand-in for Minecraft's Player (not the real game): inventory, abilities, cooldowns, attack, received messages.
package net.minecraft.world.entity.player;

import java.util.*;
import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    /** A message shown to this player: chat, or the action bar above the hotbar. */
    public record Message(Component text, boolean actionBar) {}

    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final List<Message> messages = new ArrayList<>();
    private final Set<PlayerModelPart> hiddenParts = EnumSet.noneOf(PlayerModelPart.class);
    protected int f_36098_;
    public int f_36079_;
    public AbstractContainerMenu f_36096_;
    public final AbstractContainerMenu f_36095_;
    public float f_36099_, f_36100_;
    public double f_36102_, f_36103_, f_36104_, f_36105_, f_36106_, f_36075_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        m_20084_(profile.getId());
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0);
        this.f_36095_ = new AbstractContainerMenu(0) { public boolean m_6875_(Player p) { return true; } };
        this.f_36096_ = f_36095_;
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_);
    }

    public GameProfile m_36316_() { return profile; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public abstract boolean m_5833_();
    public abstract boolean m_7500_();
    @Override public float m_20192_() { return 1.62f; }
    @Override public Component m_7755_() { return Component.m_237113_(profile.getName()); }
    public boolean m_36170_(PlayerModelPart part) { return !hiddenParts.contains(part); }
    public boolean m_36341_() { return m_6144_(); }

    // ---- messages ----
    public void m_5661_(Component text, boolean actionBar) { messages.add(new Message(text, actionBar)); }
    public void m_213846_(Component text) { messages.add(new Message(text, false)); }
    public List<Message> receivedMessages() { return messages; }

    // ---- hands and slots map onto the inventory ----
    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (stack == null) stack = ItemStack.f_41583_;
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    /**
     * The randomly flag is ignored: the item always flies along the look direction, where the game
     * scatters it in a random direction.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean randomly) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack.m_41777_());
        item.m_32010_(40);
        Vec3 look = m_20154_();
        item.m_20334_(look.f_82479_ * 0.3, look.f_82480_ * 0.3 + 0.1, look.f_82481_ * 0.3);
        stack.m_41764_(0);
        m_9236_().m_7967_(item);
        return item;
    }

    /**
     * Only adds to the total; the game also raises level and progress and clamps the total at
     * zero.
     */
    public void m_6756_(int xp) { f_36079_ += xp; }

    // ---- combat ----
    public float m_36333_() { return (float) (1.0 / m_21133_(Attributes.f_22283_) * 20.0); }
    public float m_36403_(float partial) { return Mth.m_14036_((f_36098_ + partial) / m_36333_(), 0.0f, 1.0f); }
    public void m_36334_() { f_36098_ = 0; }

    /** Melee attack: attack damage times charge, enchantment bonus, 1.5x on a falling critical hit. */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        float damage = (float) m_21133_(Attributes.f_22281_);
        float bonus = target instanceof LivingEntity l ? EnchantmentHelper.m_44833_(m_21205_(), l.m_6336_()) : 0;
        float charge = m_36403_(0.5f);
        damage *= 0.2f + charge * charge * 0.8f;
        bonus *= charge;
        m_36334_();
        if (damage <= 0 && bonus <= 0) return;
        // The game also rules out a critical hit while the attacker is blinded; sweep attacks,
        // fire aspect and item wear are absent here.
        boolean crit = charge > 0.9f && f_19789_ > 0 && !m_20096_() && !m_6147_() && !m_20069_() && !m_20159_() && !m_20142_() && target instanceof LivingEntity;
        if (crit) damage *= 1.5f;
        m_21335_(target);
        if (target.m_6469_(m_269291_().playerAttack(this), damage + bonus) && target instanceof LivingEntity l) {
            l.m_147240_(0.4, Math.sin(m_146908_() * 0.017453292), -Math.cos(m_146908_() * 0.017453292));
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The invulnerable ability blocks every source here; in the game damage that bypasses
        // invulnerability still gets through, and difficulty scales damage from mobs.
        if (m_6673_(source) || abilities.f_35934_) return false;
        return super.m_6469_(source, amount);
    }

    // ---- ticking ----
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        f_36098_++;
        cooldowns.m_41518_();
        super.m_8119_();
        if (!m_9236_().f_46443_) inventory.m_36068_();
        moveCloak();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void m_8107_() {
        f_36099_ = f_36100_;
        f_36100_ += ((m_20096_() ? (float) Math.min(0.1, Math.hypot(m_20184_().f_82479_, m_20184_().f_82481_)) : 0.0f) - f_36100_) * 0.4f;
        super.m_8107_();
        if (m_6084_() && !m_5833_())
            for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82377_(1.0, 0.5, 1.0), e -> !e.m_213877_())) e.m_6123_(this);
    }

    @Override
    public void m_7023_(Vec3 input) {
        // While flying the input is ignored, so the player only coasts; the game still steers by
        // input and damps the vertical speed by 0.6.
        if (abilities.f_35935_) { Vec3 v = m_20184_(); moveWithCollisions(v); m_20334_(v.f_82479_ * 0.91, v.f_82480_ * 0.6, v.f_82481_ * 0.91); return; }
        super.m_7023_(input);
    }

    private void moveCloak() {
        f_36102_ = f_36105_; f_36103_ = f_36106_; f_36104_ = f_36075_;
        double dx = m_20185_() - f_36105_, dy = m_20186_() - f_36106_, dz = m_20189_() - f_36075_;
        if (Math.abs(dx) > 10) f_36102_ = f_36105_ = m_20185_(); else f_36105_ += dx * 0.25;
        if (Math.abs(dy) > 10) f_36103_ = f_36106_ = m_20186_(); else f_36106_ += dy * 0.25;
        if (Math.abs(dz) > 10) f_36104_ = f_36075_ = m_20189_(); else f_36075_ += dz * 0.25;
    }

    @Override
    protected void collectDrops(DamageSource source, int looting, List<ItemEntity> drops) {
        // Drops everything regardless of the keepInventory game rule, which the game honours.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack s = inventory.m_8016_(i);
            ItemEntity e = m_19983_(s);
            if (e != null) drops.add(e);
        }
    }

    /**
     * The game gives seven per level, capped at 100, and none with keepInventory or in spectator;
     * this uses the raw total.
     */
    @Override public int m_213860_() { return Math.min(f_36079_, 100); }

    // ---- NBT ----
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128405_("XpTotal", f_36079_);
        abilities.m_35945_(tag);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", Tag.TAG_COMPOUND));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36079_ = tag.m_128451_("XpTotal");
        abilities.m_35950_(tag);
    }
}
