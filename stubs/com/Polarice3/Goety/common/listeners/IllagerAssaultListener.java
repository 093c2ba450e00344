// Stand-in for Goety's IllagerAssaultListener (not the real mod): the configured raider pool for illager assaults, by raider id.
package com.Polarice3.Goety.common.listeners;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class IllagerAssaultListener {
    /** Assault entries by raider id; empty until something configures it. */
    public static final Map<ResourceLocation, IllagerData> ILLAGER_LIST = new LinkedHashMap<>();

    public static class IllagerData {
        public final ResourceLocation raider;
        public final int initExtraAmount;
        public final int maxExtraAmount;

        public IllagerData(ResourceLocation raider, int initExtraAmount, int maxExtraAmount) {
            this.raider = raider;
            this.initExtraAmount = initExtraAmount;
            this.maxExtraAmount = maxExtraAmount;
        }
    }
}
