// Stand-in for Minecraft's LightningBolt (not the real game): strikes the entities around it once, then goes away.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly, struck;
    private ServerPlayer cause;
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); f_19811_ = true; }
    protected void m_8097_() {}
    public void m_20874_(boolean visualOnly) { this.visualOnly = visualOnly; }
    public void m_20879_(ServerPlayer cause) { this.cause = cause; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!struck && !m_9236_().f_46443_) {
            struck = true;
            // Vanilla hands each entity to its own lightning handler, which a Forge event can
            // cancel, but this stub always burns and hurts.
            if (!visualOnly) for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82377_(3.0, 3.0, 3.0), Entity::m_6084_)) {
                e.m_20254_(8);
                e.m_6469_(m_269291_().m_269548_(), 5.0f);
            }
        }
        if (--life < 0) m_146870_();
    }
    protected void m_7378_(CompoundTag tag) {}
    protected void m_7380_(CompoundTag tag) {}
}
