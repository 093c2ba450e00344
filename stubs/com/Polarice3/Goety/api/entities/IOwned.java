// Stand-in for Goety's IOwned (not the real mod): something with an owner.
package com.Polarice3.Goety.api.entities;

import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;

public interface IOwned {
    LivingEntity getTrueOwner();

    UUID getOwnerId();
}
