// Stand-in for Minecraft's SimpleContainer (not the real game): item slots in a list, saved as a list tag.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items = new ArrayList<>();

    public SimpleContainer(int size) {
        for (int i = 0; i < size; i++) {
            this.items.add(ItemStack.f_41583_);
        }
    }

    @Override
    public int m_6643_() {
        return this.items.size();
    }

    @Override
    public boolean m_7983_() {
        return this.items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < this.items.size() ? this.items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = stack.m_41620_(amount);
        m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        this.items.set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        this.items.set(slot, stack);
        // This stub caps the count at the stack's own maximum. The game caps it at the container's
        // limit, 64 by default.
        if (!stack.m_41619_() && stack.m_41613_() > stack.m_41741_()) {
            stack.m_41764_(stack.m_41741_());
        }
        m_6596_();
    }

    /**
     * This is empty in this stub. The game's SimpleContainer notifies its listeners here.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public void m_6211_() {
        this.items.replaceAll(s -> ItemStack.f_41583_);
        m_6596_();
    }

    /** Writes the non-empty slots, each with its Slot byte. */
    public ListTag m_7927_() {
        // Stacks keep their slot through the Slot byte. The game writes bare stacks and reads them
        // back by adding each one to the first free room.
        ListTag list = new ListTag();
        for (int i = 0; i < this.items.size(); i++) {
            ItemStack stack = this.items.get(i);
            if (!stack.m_41619_()) {
                CompoundTag tag = new CompoundTag();
                tag.putByte("Slot", (byte) i);
                stack.m_41739_(tag);
                list.add(tag);
            }
        }
        return list;
    }

    /** Reads slots written by m_7927_; slots absent from the list become empty. */
    public void m_7797_(ListTag list) {
        this.items.replaceAll(s -> ItemStack.f_41583_);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            int slot = tag.getByte("Slot") & 255;
            if (slot < this.items.size()) {
                this.items.set(slot, ItemStack.m_41712_(tag));
            }
        }
    }
}
