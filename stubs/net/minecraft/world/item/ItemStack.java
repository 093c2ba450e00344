// Stand-in for Minecraft's ItemStack (not the real game): an item, a count and an NBT tag holding damage and enchantments.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? Items.f_41852_ : item.m_5456_();
        this.count = count;
        if (this.item.m_41465_()) {
            m_41721_(m_41773_());
        }
    }

    /** Reads a stack written by m_41739_; an unknown id gives the empty stack. */
    public static ItemStack m_41712_(CompoundTag saved) {
        Item item = BuiltInRegistries.f_257033_.get(new ResourceLocation(saved.m_128461_("id")));
        if (item == null || item == Items.f_41852_) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, saved.getByte("Count"));
        if (saved.m_128425_("tag", 10)) {
            stack.tag = saved.m_128469_("tag").copy();
        }
        return stack;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(this.item);
        out.m_128359_("id", String.valueOf(key));
        out.putByte("Count", (byte) this.count);
        if (this.tag != null) {
            out.m_128365_("tag", this.tag.copy());
        }
        return out;
    }

    // ----- item and count -----

    public boolean m_41619_() {
        return this.item == Items.f_41852_ || this.count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : this.item;
    }

    public boolean m_150930_(Item item) {
        return !m_41619_() && this.item == item;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : this.count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int amount) {
        m_41764_(this.count + amount);
    }

    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    public int m_41741_() {
        return m_41619_() ? 0 : this.item.m_41459_();
    }

    /** Takes up to amount off this stack into a new stack. */
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack part = m_255036_(taken);
        m_41774_(taken);
        return part;
    }

    public ItemStack m_41777_() {
        return m_255036_(m_41613_());
    }

    public ItemStack m_255036_(int count) {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(this.item, count);
        copy.tag = this.tag == null ? null : this.tag.copy();
        return copy;
    }

    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        // Two empty stacks with different tags are unequal here; Minecraft treats any two empty
        // stacks as matching and also compares Forge capabilities.
        return m_41656_(a, b) && Objects.equals(a.tag, b.tag);
    }

    // ----- tag -----

    @Nullable
    public CompoundTag m_41783_() {
        return this.tag;
    }

    public CompoundTag m_41784_() {
        if (this.tag == null) {
            this.tag = new CompoundTag();
        }
        return this.tag;
    }

    // ----- damage -----

    public boolean m_41763_() {
        return !m_41619_() && this.item.m_41465_();
    }

    public int m_41776_() {
        return m_41619_() ? 0 : this.item.m_41462_();
    }

    public int m_41773_() {
        return this.tag == null ? 0 : this.tag.m_128451_("Damage");
    }

    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    /** Adds damage points; true when the damage reached the maximum (the stack broke). */
    public boolean m_220157_(int amount, RandomSource random, @Nullable ServerPlayer player) {
        if (!m_41763_() || amount <= 0) {
            return false;
        }
        // random and player are ignored, so unlike Minecraft, Unbreaking never skips damage and no
        // durability trigger fires.
        int damage = m_41773_() + amount;
        m_41721_(damage);
        return damage >= m_41776_();
    }

    /** Damages the stack held by entity; when it breaks, runs onBroken, shrinks the stack by one and resets its damage. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || entity instanceof Player p && p.m_150110_().f_35937_ || !m_41763_()) {
            return;
        }
        // Forge's damageItem hook is not consulted and no broken-item stat is awarded, unlike
        // Minecraft with Forge.
        if (m_220157_(amount, entity.m_217043_(), entity instanceof ServerPlayer p ? p : null)) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    // ----- enchantments -----

    public boolean m_41790_() {
        return !m_41785_().isEmpty();
    }

    public ListTag m_41785_() {
        return this.tag == null ? new ListTag() : this.tag.m_128437_("Enchantments", 10);
    }

    /** Appends {id, lvl} to the Enchantments list as Minecraft stores it. */
    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag tag = m_41784_();
        if (!tag.m_128425_("Enchantments", 9)) {
            tag.m_128365_("Enchantments", new ListTag());
        }
        ListTag list = tag.m_128437_("Enchantments", 10);
        list.add(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(enchantment), level));
    }

    /** Forge's level lookup, routed through the item so items may adjust it. */
    public int getEnchantmentLevel(Enchantment enchantment) {
        return m_41619_() ? 0 : this.item.getEnchantmentLevel(this, enchantment);
    }

    // ----- names, rarity, tooltip -----

    public Component m_41786_() {
        // A custom name in the display tag is ignored here, unlike Minecraft's hover name.
        return this.item.m_7626_(this);
    }

    public Rarity m_41791_() {
        return m_41619_() ? Rarity.COMMON : this.item.m_41460_(this);
    }

    /** The tooltip: name in rarity colour, the item's lines, then Forge's tooltip event. */
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.m_237113_("").m_7220_(m_41786_()).m_130940_(m_41791_().f_43022_));
        // Enchantment lines, attribute modifiers and advanced-mode id and durability are left out,
        // unlike Minecraft's tooltip.
        if (!m_41619_()) {
            this.item.m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        }
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines));
        return lines;
    }

    // ----- ticking -----

    public int m_41779_() {
        return m_41619_() ? 0 : this.item.m_8105_(this);
    }

    public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
        if (!m_41619_()) {
            this.item.m_6883_(this, level, entity, slot, selected);
        }
    }

    @Override
    public String toString() {
        return m_41613_() + " " + this.item;
    }
}
