// Stand-in for Minecraft's Tiers (not the real game): the vanilla tool tier the mod names.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    NETHERITE(2031, 4.0F);

    private final int uses;
    private final float damageBonus;

    Tiers(int uses, float damageBonus) {
        this.uses = uses;
        this.damageBonus = damageBonus;
    }

    @Override
    public int m_6609_() {
        return this.uses;
    }

    @Override
    public float m_6631_() {
        return this.damageBonus;
    }
}
