// Stand-in for Minecraft's AbstractContainerMenu (not the real game): an open menu with an id.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    public final int f_38840_;

    protected AbstractContainerMenu(int id) {
        this.f_38840_ = id;
    }

    public abstract boolean m_6875_(Player player);

    public void m_6877_(Player player) {
    }
}
