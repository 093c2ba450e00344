// Stand-in for Minecraft's BlockPlaceContext (not the real game): where a block item would place its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.m_43718_());
        BlockPos clicked = context.m_43718_().m_82425_();
        this.replaceClicked = context.m_43725_().m_8055_(clicked).m_60629_(this);
        this.relativePos = clicked.m_121945_(context.m_43718_().m_82434_());
    }

    @Override
    public BlockPos m_8083_() {
        return this.replaceClicked ? super.m_8083_() : this.relativePos;
    }

    public boolean m_7059_() {
        return this.replaceClicked || this.m_43725_().m_8055_(m_8083_()).m_60629_(this);
    }
}
