// Stand-in for Minecraft's ModelResourceLocation (not the real game): a model id plus its variant.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public record ModelResourceLocation(ResourceLocation id, String variant) {
    public ModelResourceLocation(String namespace, String path, String variant) {
        this(new ResourceLocation(namespace, path), variant);
    }

    @Override
    public String toString() {
        return id + "#" + variant;
    }
}
