// Stand-in for Forge's LivingExperienceDropEvent (not the real Forge): experience a dying entity will drop; cancel drops none.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingExperienceDropEvent extends LivingEvent {
    private int droppedExperience;

    public LivingExperienceDropEvent(LivingEntity entity, int experience) { super(entity); this.droppedExperience = experience; }

    public int getDroppedExperience() { return droppedExperience; }
    public void setDroppedExperience(int experience) { this.droppedExperience = experience; }
}
