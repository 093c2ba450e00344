// Stand-in for Minecraft's EntityModelSet (not the real game): the registered layer definitions, baked on request.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    /**
     * Holds only ModelLayers.vanilla()'s three layers; the game's set holds every vanilla layer.
     */
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>(ModelLayers.vanilla());

    public void register(ModelLayerLocation location, LayerDefinition definition) {
        roots.put(location, definition);
    }

    public boolean has(ModelLayerLocation location) {
        return roots.containsKey(location);
    }

    public ModelPart m_171103_(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        return definition.m_171564_();
    }
}
