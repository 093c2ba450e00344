// Stand-in for Minecraft's TooltipFlag (not the real game): normal or advanced tooltips.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = new Default(false);


    record Default(boolean advanced) implements TooltipFlag {
    }
}
