// Stand-in for Goety's mob config (not the real mod): the one setting the add-on reads.
package com.Polarice3.Goety.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class MobsConfig {
    public static final ForgeConfigSpec SPEC;
    /** Soul energy strength used to upgrade illager assault raiders. */
    public static final ForgeConfigSpec.IntValue IllagerAssaultSELimit;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("illagers");
        IllagerAssaultSELimit = builder.defineInRange("illagerAssaultSELimit", 2000, 0, Integer.MAX_VALUE);
        builder.pop();
        SPEC = builder.build();
    }
}
