// Stand-in for Minecraft's ExperienceOrb (not the real game): carries experience to the player who touches it; one orb may stand for several of the same value.
package net.minecraft.world.entity;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    public int f_20770_;
    /** How many orbs of this value this one stands for (public through the mod's access transformer). */
    public int f_147072_ = 1;
    private int age;
    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
    public ExperienceOrb(Level level, double x, double y, double z, int value) { this(EntityType.f_20570_, level); m_6034_(x, y, z); this.f_20770_ = value; }
    protected void m_8097_() {}
    public int m_20801_() { return f_20770_; }

    /** Splits an amount into orbs the way the game sizes them, and adds them at a spot, merging each into an orb of its value already there. */
    public static void m_147082_(ServerLevel level, Vec3 at, int amount) {
        while (amount > 0) {
            int v = m_20782_(amount);
            amount -= v;
            List<ExperienceOrb> there = level.m_6443_(ExperienceOrb.class, new AABB(at, at).m_82400_(0.5), o -> !o.m_213877_() && o.f_20770_ == v);
            if (!there.isEmpty()) there.get(0).f_147072_++;
            else level.m_7967_(new ExperienceOrb(level, at.f_82479_, at.f_82480_, at.f_82481_, v));
        }
    }
    public static int m_20782_(int value) {
        int[] sizes = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3, 1};
        for (int s : sizes) if (value >= s) return s;
        return 1;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 v = m_20184_().m_82520_(0, m_20068_() ? 0 : -0.03, 0);
        moveWithCollisions(v);
        m_20256_(m_20184_().m_82490_(0.98));
        if (++age >= 6000) m_146870_();
    }

    @Override
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || m_213877_()) return;
        player.m_6756_(f_20770_);
        if (--f_147072_ <= 0) m_146870_();
    }

    protected void m_7378_(CompoundTag tag) { f_20770_ = tag.m_128451_("Value"); age = tag.m_128451_("Age"); f_147072_ = Math.max(1, tag.m_128451_("Count")); }
    protected void m_7380_(CompoundTag tag) { tag.m_128405_("Value", f_20770_); tag.m_128405_("Age", age); tag.m_128405_("Count", f_147072_); }
}
