// Stand-in for Minecraft's ModelLayers (not the real game): the vanilla layer the mod names, with its mesh.
package net.minecraft.client.model.geom;

import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    /** A vanilla humanoid layer (plain humanoid mesh, 64x64). */
    public static final ModelLayerLocation f_171162_ = new ModelLayerLocation(new ResourceLocation("minecraft", "zombie"), "main");
    /** The player layers the player renderers bake (stand-in keys). */
    public static final ModelLayerLocation PLAYER = new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "main");
    public static final ModelLayerLocation PLAYER_SLIM = new ModelLayerLocation(new ResourceLocation("minecraft", "player_slim"), "main");

    private ModelLayers() {
    }

    /** The vanilla layer definitions the stand-in knows. */
    public static Map<ModelLayerLocation, LayerDefinition> vanilla() {
        LayerDefinition humanoid = LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 64);
        return Map.of(f_171162_, humanoid, PLAYER, humanoid, PLAYER_SLIM, humanoid);
    }
}
