// Stand-in for Goety's HuntingIllagerEntity (not the real mod): an illager whose assault upgrade toughens it.
package com.Polarice3.Goety.common.entities.hostile.illagers;

import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public abstract class HuntingIllagerEntity extends Monster {
    private static final UUID ASSAULT_HEALTH = UUID.fromString("3f6a1d52-8c0e-4b7a-9e21-5d4c7b8a9f10");

    protected HuntingIllagerEntity(EntityType<? extends HuntingIllagerEntity> type, Level level) {
        super(type, level);
    }

    /** An assault-summoned illager gains max health by the assault's strength (percent), and is healed to full. */
    public void upgradeAssault(int strength) {
        AttributeInstance health = this.m_21051_(Attributes.f_22276_);
        if (health == null || health.m_22111_(ASSAULT_HEALTH) != null) return;
        health.m_22118_(new AttributeModifier(ASSAULT_HEALTH, "Assault upgrade", strength / 100.0D, AttributeModifier.Operation.MULTIPLY_BASE));
        this.m_21153_(this.m_21233_());
    }
}
