// Stand-in for Minecraft's player Abilities (not the real game): flags for invulnerable, flying, creative building.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
    public boolean f_35934_, f_35935_, f_35936_, f_35937_, f_35938_ = true;
    public void m_35945_(CompoundTag tag) {
        CompoundTag t = new CompoundTag();
        t.m_128379_("invulnerable", f_35934_); t.m_128379_("flying", f_35935_); t.m_128379_("mayfly", f_35936_);
        t.m_128379_("instabuild", f_35937_); t.m_128379_("mayBuild", f_35938_);
        tag.m_128365_("abilities", t);
    }
    public void m_35950_(CompoundTag tag) {
        if (!tag.m_128441_("abilities")) return;
        CompoundTag t = tag.m_128469_("abilities");
        f_35934_ = t.m_128471_("invulnerable"); f_35935_ = t.m_128471_("flying"); f_35936_ = t.m_128471_("mayfly");
        // A missing mayBuild key reads false here; the game keeps true. Fly and walk speeds aren't
        // saved either.
        f_35937_ = t.m_128471_("instabuild"); f_35938_ = t.m_128471_("mayBuild");
    }
}
