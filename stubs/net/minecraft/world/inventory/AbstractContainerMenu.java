// Stand-in for Minecraft's AbstractContainerMenu (not the real game): an open menu with an id and the stack on the cursor.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int f_38840_;
    private ItemStack carried = ItemStack.f_41583_;
    /** How often the menu's changes were sent to its viewer. */
    public int broadcasts;

    protected AbstractContainerMenu(int id) {
        this.f_38840_ = id;
    }

    public abstract boolean m_6875_(Player player);


    public ItemStack m_142621_() {
        return carried;
    }

    public void m_142503_(ItemStack stack) {
        carried = stack;
    }

    public void m_38946_() {
        broadcasts++;
    }
}
