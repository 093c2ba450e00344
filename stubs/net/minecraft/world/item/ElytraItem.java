// Stand-in for Minecraft's ElytraItem (not the real game): the wing item kind, known only by its class.
package net.minecraft.world.item;

public class ElytraItem extends Item {
    public ElytraItem(Properties properties) {
        super(properties);
    }
}
