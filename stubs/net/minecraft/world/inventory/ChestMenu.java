// Stand-in for Minecraft's ChestMenu (not the real game): a chest view over a container of rows * 9 slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    /**
     * Ignores playerInventory and adds no slots, unlike Minecraft, which builds chest and
     * inventory slots.
     */
    public ChestMenu(int id, Inventory playerInventory, Container container, int rows) {
        super(id);
        if (container.m_6643_() < rows * 9) {
            throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than " + rows * 9);
        }
        this.container = container;
        this.rows = rows;
    }

    public static ChestMenu m_39237_(int id, Inventory playerInventory, Container container) {
        return new ChestMenu(id, playerInventory, container, 6);
    }

    public Container m_39261_() {
        return this.container;
    }


    @Override
    public boolean m_6875_(Player player) {
        return this.container.m_6542_(player);
    }
}
