// Stand-in for Minecraft's player Inventory (not the real game): 36 main slots, 4 armour, 1 offhand, selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = slots(36);
    public final List<ItemStack> f_35975_ = slots(4);
    public final List<ItemStack> f_35976_ = slots(1);
    private final List<List<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;
    public Inventory(Player player) { this.f_35978_ = player; }
    private static List<ItemStack> slots(int n) { ItemStack[] a = new ItemStack[n]; java.util.Arrays.fill(a, ItemStack.f_41583_); return java.util.Arrays.asList(a); }

    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    private List<ItemStack> part(int[] slot) {
        for (List<ItemStack> c : compartments) { if (slot[0] < c.size()) return c; slot[0] -= c.size(); }
        return null;
    }
    public int m_6643_() { return 41; }
    public boolean m_7983_() { for (List<ItemStack> c : compartments) for (ItemStack s : c) if (!s.m_41619_()) return false; return true; }
    public ItemStack m_8020_(int slot) { int[] i = {slot}; List<ItemStack> c = part(i); return c == null ? ItemStack.f_41583_ : c.get(i[0]); }
    public void m_6836_(int slot, ItemStack stack) { int[] i = {slot}; List<ItemStack> c = part(i); if (c != null) c.set(i[0], stack); }
    public ItemStack m_7407_(int slot, int amount) {
        int[] i = {slot}; List<ItemStack> c = part(i);
        if (c == null || c.get(i[0]).m_41619_()) return ItemStack.f_41583_;
        ItemStack out = c.get(i[0]).m_41620_(amount);
        if (c.get(i[0]).m_41619_()) c.set(i[0], ItemStack.f_41583_);
        return out;
    }
    public ItemStack m_8016_(int slot) { int[] i = {slot}; List<ItemStack> c = part(i); if (c == null) return ItemStack.f_41583_; ItemStack s = c.get(i[0]); c.set(i[0], ItemStack.f_41583_); return s; }
    /**
     * Does nothing here; the game counts each change.
     */
    public void m_6596_() {}
    public void m_6211_() { for (List<ItemStack> c : compartments) java.util.Collections.fill(c, ItemStack.f_41583_); }

    /** Removes this exact stack from whichever slot holds it. */
    public void m_36057_(ItemStack stack) {
        for (List<ItemStack> c : compartments) for (int i = 0; i < c.size(); i++) if (c.get(i) == stack) { c.set(i, ItemStack.f_41583_); return; }
    }

    /** Merges into matching stacks, then the first empty main slot; true if all of it fit (the stack shrinks by what fit). */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack have = f_35974_.get(i);
            if (!have.m_41619_() && ItemStack.m_150942_(have, stack) && have.m_41613_() < have.m_41741_()) {
                int move = Math.min(stack.m_41613_(), have.m_41741_() - have.m_41613_());
                have.m_41769_(move); stack.m_41774_(move);
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) { f_35974_.set(i, stack.m_41777_()); stack.m_41764_(0); }
        }
        return stack.m_41619_();
    }

    /** Puts a stack back into the inventory; what does not fit is dropped at the player. */
    public void m_150079_(ItemStack stack) { if (!m_36054_(stack) && !stack.m_41619_()) f_35978_.m_36176_(stack, false); }

    public boolean m_36063_(ItemStack stack) { for (List<ItemStack> c : compartments) for (ItemStack s : c) if (!s.m_41619_() && ItemStack.m_150942_(s, stack)) return true; return false; }

    public void m_36068_() {
        for (List<ItemStack> c : compartments)
            for (int i = 0; i < c.size(); i++) if (!c.get(i).m_41619_()) c.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i && c == f_35974_);
    }

    /**
     * Slots are saved as int indexes 0 to 40; the game writes a byte slot with armour at 100 to
     * 103 and the offhand at 150, so these lists don't match saves from the game.
     */
    public ListTag m_36026_(ListTag list) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            if (s.m_41619_()) continue;
            CompoundTag t = new CompoundTag();
            t.m_128405_("Slot", i);
            list.add(s.m_41739_(t));
        }
        return list;
    }
    public void m_36035_(ListTag list) {
        m_6211_();
        for (int i = 0; i < list.size(); i++) { CompoundTag t = list.m_128728_(i); m_6836_(t.m_128451_("Slot"), ItemStack.m_41712_(t)); }
    }
}
