package com.example.goetyastrology;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.FlowerBlock;

/**
 * The moonflower: a plain flower. It grows where bone meal lands on grass at night (see
 * ModEvents.onBonemeal); the effect and duration are what a suspicious stew made from it gives.
 */
public class Moonflower extends FlowerBlock {
    public Moonflower(MobEffect stewEffect, int stewDuration, Properties properties) {
        super(stewEffect, stewDuration, properties);
    }
}
